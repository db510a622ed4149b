package com.melnodex.oldboy.thirdparty.youku;

import android.text.TextUtils;

import com.melnodex.oldboy.data.CommonBean;

/**
 * Which Youku ad items the lists keep and how the ad page shows them. An AD item (ResType.AD)
 * is a web page ad (mUrl) or a video ad (mDUrl played above the page).
 */
public class YoukuAdChecker {

    public static final int AD_TYPE_WEB = 1;
    public static final int AD_TYPE_VIDEO = 2;

    private YoukuAdChecker() {
    }

    public static boolean isVideoAd(int adType) {
        return adType == AD_TYPE_VIDEO;
    }

    /**
     * An ad can be shown when it has its page, and a video ad its video too; other kinds are not
     * known to the ad page and are dropped.
     */
    public static boolean isAdValid(CommonBean ad) {
        if (ad == null || TextUtils.isEmpty(ad.mUrl)) {
            return false;
        }
        if (ad.mAdType == AD_TYPE_WEB) {
            return true;
        }
        return ad.mAdType == AD_TYPE_VIDEO && !TextUtils.isEmpty(ad.mDUrl);
    }
}
