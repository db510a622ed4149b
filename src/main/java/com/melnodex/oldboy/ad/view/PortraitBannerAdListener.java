/*
 * Ad event listener for PortraitBannerAdView. Every presentation shows the close button, and a
 * presentation while adDisplayed is false also opens the panel, sets the flag and sends the show
 * event once. Dismissal calls the view's reset instead of only hiding the panel.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class PortraitBannerAdListener implements AdEventListener {
    final PortraitBannerAdView bannerView;

    PortraitBannerAdListener(PortraitBannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onAdPresent() {
        // The close button is shown before the adDisplayed check, so it appears on every
        // presentation.
        bannerView.setAdCloseVis(true);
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
        bannerView.reset();
    }

    @Override
    public void onAdFailed(String msg) {}
}
