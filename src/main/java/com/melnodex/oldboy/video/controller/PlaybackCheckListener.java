package com.melnodex.oldboy.video.controller;

import com.melnodex.base.utils.CountDownHelper;

class PlaybackCheckListener implements CountDownHelper.CountDownListener {
    final PortraitVideoController controller;

    PlaybackCheckListener(PortraitVideoController portraitVideoController) {
        this.controller = portraitVideoController;
    }

    public void onTick(CountDownHelper countdownTimer) {
        if (this.controller.screenMode != 1 || this.controller.isAdPlaying || this.controller.pageState != 2) {
            // This stop does not return, so the 25-tick check below still runs on the same tick.
            countdownTimer.stop();
        }
        // After 25 ticks the timer ends and toggleIfSmallScreen runs.
        if (countdownTimer.getTickCount() >= 25) {
            countdownTimer.stop();
            this.controller.toggleIfSmallScreen();
        }
    }
}
