/*
 * Common base for one loaded native ad from any network: subclasses supply content, price and the
 * network's click and bid calls, while the base holds id, type, ecpm, bidding fields and load
 * time. click runs the subclass's performClick and then the optional AdClickCallback. Ads sort by
 * ecpm, highest first, and count as fresh for 30 minutes after construction.
 */
package com.melnodex.oldboy.ad.bean;

import android.view.View;

import com.melnodex.oldboy.ad.callback.AdEventListener;

import java.util.List;

/**
 * 广告数据总章
 */

public abstract class NativeAdData implements Comparable {
    public AdClickCallback clickCallback;
    protected String adId;
    /**
     * Set at construction; isFresh measures from this moment.
     */
    private long loadTime = System.currentTimeMillis();

    public void setAdType(int adType) {
        this.adType = adType;
    }

    //广告类型,
    public int adType = 2;
    //ecpm值
    public float ecpm;

    /** biddingType of an ad got by real-time bidding. */
    public static final int BIDDING_TYPW_BIDDING = 1;
    /** biddingType of an ad of a bidding position loaded ahead (waterfall pre-load). */
    public static final int BIDDING_TYPW_PRE = 2;

    //竞价类型（0 非竞价）
    public int biddingType = 0;
    //竞价底价
    public float biddingFloorPrice;

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public void setBiddingFloorPrice(float biddingFloorPrice) {
        this.biddingFloorPrice = biddingFloorPrice;
    }

    public abstract void registerView(View container, List<View> clickViews);

    /**
     * 设置广告的事件回调,展示点击消失等
     */
    abstract public void setListener(AdEventListener listener);

    abstract public String getImageUrl();

    abstract public String getTitle();

    /**
     * 广告的特殊类型,如大图,大视频,互动
     */
    abstract public int getPatternType();

    /**
     * 广告的价格
     */
    abstract public float getEcpm();

    /**
     * 广告类型,信息流,互动类型
     */
    abstract public int getAdType();

    /**
     * 广告来源
     */
    abstract public String getSource();

    /**
     * 广告唯一标识符
     */
    abstract public String getId();

    /**
     * 介绍文案
     */
    abstract public String getDescription();

    /**
     * 视频广告时长
     */
    abstract public double getVideoDuration();

    abstract public boolean isAppDownload();

    abstract public void reportLoss();

    abstract public void reportWin();

    abstract public void performClick(View view);

    abstract public View getVideoView();

    /**
     * 执行广告点击操作
     */
    public void click(View view) {
        // performClick runs before the callback; in GdtNativeAdData and KsNativeAdData it is
        // empty, so only the callback fires.
        performClick(view);
        if (clickCallback != null) {
            clickCallback.onAdClick();
        }
    }

    public void setClickCallback(AdClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public boolean isFresh() {
        // Every source, known or not, gets the same 30-minute window, e.g. an ad created 29
        // minutes ago is fresh and one created 31 minutes ago is not.
        boolean isInValidTime = ((System.currentTimeMillis() - loadTime < 1800000));
        switch (getSource()) {
            case "tx":
                return isInValidTime;

            case "tt":
                return isInValidTime;

            case "ks":
                return isInValidTime;

            case "bd":
                return isInValidTime;
        }
        return isInValidTime;
    }

    public void setEcpm(float ecpm) {
        this.ecpm = ecpm;
    }

    @Override
    public int compareTo(Object o) {
        // Comparing r to this puts the highest ecpm first; it reads the field, not getEcpm, so a
        // price the subclass only computes inside getEcpm counts as 0 until getEcpm has run.
        NativeAdData r = (NativeAdData) o;
        //降序排列
        return Float.compare(r.ecpm, ecpm);
    }

    public interface AdClickCallback {
        void onAdClick();
    }
}
