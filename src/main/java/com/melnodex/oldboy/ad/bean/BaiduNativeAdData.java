/*
 * Wraps a NativeResponse as a NativeAdData with source "bd": title, description, image and
 * download flag come straight from the response, while ecpm, ad type and id come from the shared
 * base fields. registerView records an impression on the container and gives each click view a
 * DelayedClickListener, which after a toast and 500 ms calls click, reaching performClick; that
 * notifies the listener and then hands the click to the response.
 */
package com.melnodex.oldboy.ad.bean;

import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.melnodex.oldboy.ad.callback.AdEventListener;

import java.util.List;

public class BaiduNativeAdData extends NativeAdData {
    private AdEventListener listener;
    public NativeResponse nativeResponse;

    public BaiduNativeAdData(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    @Override
    public void registerView(final View container, List<View> clickViews) {

        if (nativeResponse == null) {
            return;
        }
        nativeResponse.recordImpression(container);
        if (clickViews != null) {
            // 点击后延迟跳转
            for (int i = 0; i < clickViews.size(); i++) {
                // Each view gets its own listener, but all share this ad and the container on
                // which the delay is posted.
                clickViews.get(i).setOnClickListener(new DelayedClickListener(this, container));
            }
        }
    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }


    @Override
    public String getSource() {
        return "bd";
    }

    @Override
    public void performClick(final View view) {
        if (nativeResponse == null) {
            return;
        }
        if (null != listener) {
            listener.onAdClick();
        }
        // The listener hears of the click before the response handles it.
        nativeResponse.handleClick(view, true);
    }

    @Override
    public String getImageUrl() {
        return nativeResponse.getImageUrl();
    }

    @Override
    public View getVideoView() {
        return null;
    }

    @Override
    public int getPatternType() {
        return -1;
    }

    @Override
    public float getEcpm() {
        // No price is read from the response, so this stays 0 unless setEcpm was called.
        return ecpm;
    }

    @Override
    public String getTitle() {
        return nativeResponse.getTitle();
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public String getId() {
        return adId;
    }

    @Override
    public String getDescription() {
        return nativeResponse.getDesc();
    }

    @Override
    public double getVideoDuration() {
        return 0;
    }

    @Override
    public boolean isAppDownload() {
        return nativeResponse.isNeedDownloadApp();
    }

    @Override
    public void reportLoss() {

    }

    @Override
    public void reportWin() {

    }

    public BaiduNativeAdData(NativeResponse nativeResponse, int adType, String adId) {

        this.nativeResponse = nativeResponse;
        this.adId = adId;
        // A non-positive adType leaves the base default of 2.
        if (adType > 0) {
            this.adType = adType;
        }
    }


}
