/*
 * Forwards the ad view's screen-size toggle request to the plugin, which responds by calling
 * toggleControls on itself.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.oldboy.ad.view.VideoAdView;

class AdCompleteListener implements VideoAdView.ToggleScreenSizeListener {
    final VideoPlayerPlugin plugin;

    AdCompleteListener(VideoPlayerPlugin videoPlayerPlugin) {
        this.plugin = videoPlayerPlugin;
    }

    public void onToggleScreenSize() {
        this.plugin.toggleControls();
    }
}
