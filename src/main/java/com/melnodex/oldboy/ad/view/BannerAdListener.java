/*
 * Maps ad SDK events onto a banner view. Dismissal hides the banner, presentation marks it loaded
 * and reveals its close button, and a click shrinks that close button to a compact size; tick,
 * progress and failure events do nothing.
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.melnodex.common.utils.DensityUtils;
import com.melnodex.oldboy.ad.callback.AdEventListener;

class BannerAdListener implements AdEventListener {
    final BannerAdViewV2 owner;

    BannerAdListener(BannerAdViewV2 adView) {
        owner = adView;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onAdDismissed() {
        owner.hideBanner();
    }

    @Override
    public void onAdPresent() {
        // adLoaded only ever moves from false to true here, so repeated present events leave it
        // set.
        if (!owner.adLoaded) {
            owner.adLoaded = true;
        }
        owner.closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(long l, long l1) {

    }

    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onAdClick() {
        // The cast requires the close button's parent to be a RelativeLayout; any other parent
        // type makes this throw ClassCastException.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) owner.closeButton.getLayoutParams();
        linearParams.width = (int) DensityUtils.dp2px(20); // 控件的宽强制设成20
        linearParams.height = (int) DensityUtils.dp2px(20); // 控件的高强制设成20
        // The 3dp margins from the right and top, together with the 1dp padding set below, fit the
        // icon inside the 20dp box.
        linearParams.rightMargin = (int) DensityUtils.dp2px(3);
        linearParams.topMargin = (int) DensityUtils.dp2px(3);
        owner.closeButton.setLayoutParams(linearParams);
        int padding = (int) DensityUtils.dp2px(1);
        owner.closeButton.setPadding(padding, padding, padding, padding);
    }
}
