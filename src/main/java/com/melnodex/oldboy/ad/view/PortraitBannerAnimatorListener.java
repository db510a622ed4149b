package com.melnodex.oldboy.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the banner has grown to its full height, the close button is offered.
 */
class PortraitBannerAnimatorListener extends AnimatorListenerAdapter {
    final PortraitBannerAdView bannerView;

    PortraitBannerAnimatorListener(PortraitBannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        bannerView.setAdCloseVis(true);
    }
}
