/*
 * Holds four fixed two-letter string codes, one per ad source.
 */
package com.melnodex.oldboy.ad;

/**
 * 广告源id标识
 */
public class AdSourceIds {
    public final static String TOUTIAO_AD = "tt";

    public final static String KS_AD = "ks";

    public final static String GDT_AD = "tx";

    public final static String BAIDU_AD = "bd";

}
