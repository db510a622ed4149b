/*
 * On each timer tick, checks that the portrait controller is still in screenMode 1, not playing an
 * ad and in pageState 2; once 25 ticks pass with all three holding, it stops the timer and calls
 * toggleIfSmallScreen.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.base.utils.CountDownHelper;

class PlaybackCheckListener implements CountDownHelper.CountDownListener {
    final PortraitVideoController controller;

    PlaybackCheckListener(PortraitVideoController portraitVideoController) {
        this.controller = portraitVideoController;
    }

    public void onTick(CountDownHelper countdownTimer) {
        if (this.controller.screenMode != 1 || this.controller.isAdPlaying || this.controller.pageState != 2) {
            // Stop the timer and skip the 25-tick check below on this tick.
            countdownTimer.stop();
            return;
        }
        if (countdownTimer.getTickCount() >= 25) {
            countdownTimer.stop();
            this.controller.toggleIfSmallScreen();
        }
    }
}
