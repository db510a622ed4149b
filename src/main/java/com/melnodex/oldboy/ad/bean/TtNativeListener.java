/*
 * Handles TTNativeAd clicks for a TTFeedAdData: a click on the ad or on its creative shows a toast
 * saying a detail page or third-party app will open, runs the ad's click with the view, then tells
 * its adListener if one is set. The show callback does nothing.
 */
package com.melnodex.oldboy.ad.bean;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.melnodex.base.utils.ToastUtils;

class TtNativeListener implements TTNativeAd.AdInteractionListener {
    final TTFeedAdData adData;

    TtNativeListener(TTFeedAdData adData) {
        this.adData = adData;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        ToastUtils.show("即将跳转详情页或者第三方应用");
        adData.click(view);
        if (adData.adListener != null) {
            adData.adListener.onAdClick();
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        ToastUtils.show("即将跳转详情页或者第三方应用");
        adData.click(view);
        if (adData.adListener != null) {
            adData.adListener.onAdClick();
        }
    }

    @Override
    public void onAdShow(TTNativeAd ad) {

    }
}
