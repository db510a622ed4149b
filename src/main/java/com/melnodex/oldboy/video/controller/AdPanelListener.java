/*
 * Reacts to the video ad view's callbacks for the plugin: on dismissal it clears adShowing, then
 * either reports an empty result through adCallback while casting or resumes a paused local
 * player; on visibility changes it schedules or hides the banner panel.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.oldboy.ad.view.VideoAdView;

class AdPanelListener implements VideoAdView.AdCallback {
    final VideoPlayerPlugin plugin;

    AdPanelListener(VideoPlayerPlugin videoPlayerPlugin) {
        this.plugin = videoPlayerPlugin;
    }

    public void onAdDismissed() {
        this.plugin.adShowing = false;
        // If isAdShowing still returns true after the flag is cleared, neither the callback nor
        // the resume runs.
        if (this.plugin.isAdShowing()) {
            return;
        }
        if (this.plugin.isCasting()) {
            if (this.plugin.adCallback != null) {
                this.plugin.adCallback.onResult(null, null);
            }
        } else if (this.plugin.playerController != null && !this.plugin.playerController.isPlaying()) {
            this.plugin.playerController.resumePlayback();
        }
    }

    public void onAdVisibilityChanged(boolean visible) {
        if (visible) {
            if (!this.plugin.isAdShowing()) {
                this.plugin.bannerAdView.scheduleShow(this.plugin.activity);
            }
        } else {
            this.plugin.bannerAdView.setAdPanelVis(false);
        }
    }
}
