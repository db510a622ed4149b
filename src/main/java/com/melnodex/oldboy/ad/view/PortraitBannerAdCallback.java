/*
 * Ad event listener for PortraitBannerAdView that opens the ad panel when an ad is presented and
 * closes it on dismissal. Opening the panel and sending the show event happen only while the
 * view's adDisplayed flag is false, and setting the flag stops repeats. Clicks, ticks, progress
 * and failures are ignored.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class PortraitBannerAdCallback implements AdEventListener {
    final PortraitBannerAdView bannerView;
    PortraitBannerAdCallback(PortraitBannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onAdPresent() {
        if (!bannerView.adDisplayed) {
            bannerView.setAdPanelVis(true);
            bannerView.adDisplayed = true;
            UmengAnalytics.Ins_Analytics.sendEvent("event_portrait_banner_ad_show");
        }
    }

    @Override
    public void onAdClick() {}
    @Override
    public void onTick(long millisUntilFinished) {}
    @Override
    public void onProgress(long millisUntilFinished, long sum) {}
    @Override
    public void onAdDismissed() {
        bannerView.setAdPanelVis(false);
    }
    @Override
    public void onAdFailed(String msg) {}
}
