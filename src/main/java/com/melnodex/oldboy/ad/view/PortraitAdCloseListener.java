package com.melnodex.oldboy.ad.view;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.callback.AdEventListener;

/**
 * Dismiss and failure are handled the same way: setLoadingIndicator for loading_tv, then hideAd. No
 * analytics event is sent, unlike the progress listener.
 */
class PortraitAdCloseListener implements AdEventListener {

    final PortraitVideoAdView view;

    PortraitAdCloseListener(PortraitVideoAdView adView) {
        this.view = adView;
    }

    @Override
    public void onAdDismissed() {
        view.setLoadingIndicator(R.id.loading_tv, false);
        view.hideAd();
    }

    @Override
    public void onAdFailed(String s) {
        view.setLoadingIndicator(R.id.loading_tv, false);
        view.hideAd();
    }

    /** 不需要使用的方法 */
    @Override
    public void onAdClick() {
    }
    @Override
    public void onAdPresent() {
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }
    @Override
    public void onProgress(long totalProgress, long currentProgress) {
    }
}
