/*
 * Copies an ad's lifecycle onto VideoAdView: presentation sets isShowing, while dismissal or
 * failure clears it and closes the view; tick, progress and click events are ignored.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.oldboy.ad.callback.AdEventListener;

class VideoAdCallback implements AdEventListener {
    final VideoAdView videoAdView;
    VideoAdCallback(VideoAdView videoAdView0){
        videoAdView=videoAdView0;
    }
    @Override
    public void onAdPresent() {
        videoAdView.isShowing = true;
    }

    @Override
    public void onTick(long millisLeft) {
    }

    @Override
    public void onAdDismissed() {
        videoAdView.isShowing = false;
        videoAdView.close();
    }

    @Override
    public void onAdFailed(String error) {
        // A failed ad is handled the same way as a dismissed one.
        videoAdView.isShowing = false;
        videoAdView.close();
    }

    @Override
    public void onProgress(long millisLeft, long totalDuration) {
    }

    @Override
    public void onAdClick() {
    }
}
