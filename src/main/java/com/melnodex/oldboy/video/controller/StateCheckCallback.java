package com.melnodex.oldboy.video.controller;

import com.melnodex.base.utils.CountDownHelper;

class StateCheckCallback implements CountDownHelper.CountDownListener {
    final VideoPlayerPlugin plugin;

    StateCheckCallback(VideoPlayerPlugin videoPlayerPlugin) {
        this.plugin = videoPlayerPlugin;
    }

    public void onTick(CountDownHelper countdownTimer) {
        // This stop returns, so the 25-tick check below does not run on the same tick.
        if (this.plugin.controlState != 1 || this.plugin.casting || this.plugin.playState != 2) {
            countdownTimer.stop();
            return;
        }
        // After 25 ticks the timer ends and the controls are toggled.
        if (countdownTimer.getTickCount() >= 25) {
            countdownTimer.stop();
            this.plugin.toggleControlsFromPlay();
        }
    }
}
