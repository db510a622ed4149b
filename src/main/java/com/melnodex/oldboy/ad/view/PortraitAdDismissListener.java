/*
 * Ad event listener for the portrait video ad view that reacts to two events only: presenting
 * clears the loading_tv indicator, and dismissal hides the ad. Failure, click, tick and progress
 * are ignored.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.callback.AdEventListener;

class PortraitAdDismissListener implements AdEventListener {
    final PortraitVideoAdView view;

    PortraitAdDismissListener(PortraitVideoAdView adView) {
        this.view = adView;
    }

    @Override
    public void onAdDismissed() {
        // Unlike PortraitAdCloseListener and PortraitAdProgressListener, dismissal here hides the
        // ad without first clearing the loading indicator.
        view.hideAd();
    }

    @Override
    public void onAdPresent() {
        // Only setLoadingIndicator for loading_tv is called when the ad presents.
        view.setLoadingIndicator(R.id.loading_tv, false);
    }

    /** 未使用方法 */
    @Override
    public void onAdFailed(String s) {	}
    @Override
    public void onAdClick() {	}
    @Override
    public void onTick(long l) {}
    @Override
    public void onProgress(long l, long l1) {}
}
