/*
 * Ad state callbacks for the portrait controller. When an ad has loaded, it clears the counting
 * flag and, unless an ad is showing, either reports an empty result to adCallback while casting,
 * or resumes local playback and in portrait schedules message 100003 for 3 s later. It then arms
 * the interstitial timer if an interstitial may show. setFullScreen decides whether the banner
 * panel is hidden or scheduled.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.oldboy.ad.InterstitialAdController;

class PlayerAdStateListener implements com.melnodex.oldboy.ad.callback.AdStateListener {

    final PortraitVideoController controller;

    PlayerAdStateListener(PortraitVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdLoaded() {
        // Cleared before the early return below, so it resets even while an ad is still showing.
        controller.isAdCounting = false;
        if (controller.isAdShowing()) return;
        if (controller.isCasting()) {
            if (controller.adCallback != null)
                controller.adCallback.onResult(null, null);
        } else {
            if (controller.playerListener != null && !controller.playerListener.isPlaying()) {
                controller.playerListener.resumePlayback();
            }
            if (controller.isPortraitScreen()) {
                // Removing queued copies first keeps only one delayed 100003, so repeated loads
                // restart the 3 s wait instead of stacking.
                controller.handler.removeMessages(100003);
                controller.handler.sendEmptyMessageDelayed(100003, 3000);
            }
        }
        if (InterstitialAdController.getInstance().canShowAd()) {
            InterstitialAdController.getInstance().
                    setReadyListener(new AdReadyListener(this));
            InterstitialAdController.getInstance().scheduleTimer();
        }
    }

    @Override
    public void setFullScreen(boolean flag) {
        // The banner is hidden when leaving full screen or when the screen is portrait, and
        // scheduled only for full screen outside portrait without casting; in full screen outside
        // portrait while casting, nothing changes.
        if (!flag || controller.isPortraitScreen())
            controller.bannerAdView.setAdPanelVis(false);
        else if (!controller.isCasting())
            controller.bannerAdView.scheduleShow(controller.activity);
    }

}
