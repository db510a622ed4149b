/*
 * Click handler for the banner's close control that hides the ad panel and leaves adDisplayed
 * unchanged.
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;

class PortraitBannerCloseListener implements View.OnClickListener {
    final PortraitBannerAdView bannerView;

    PortraitBannerCloseListener(PortraitBannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onClick(View view) {
        bannerView.setAdPanelVis(false);
    }
}
