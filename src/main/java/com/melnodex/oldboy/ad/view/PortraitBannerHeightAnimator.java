/*
 * Animation update listener that copies each animated integer into the height of the banner's
 * adContainer. The container's layout params must be RelativeLayout.LayoutParams or the cast
 * fails, and setLayoutParams is called again so the new height takes effect.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class PortraitBannerHeightAnimator implements ValueAnimator.AnimatorUpdateListener {
    final PortraitBannerAdView bannerView;
    PortraitBannerHeightAnimator(PortraitBannerAdView bannerView) {
        this.bannerView = bannerView;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int height = (Integer) valueAnimator.getAnimatedValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerView.adContainer.getLayoutParams();
        layoutParams.height = height;
        bannerView.adContainer.setLayoutParams(layoutParams);
    }
}
