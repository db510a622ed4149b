/*
 * Counts autoPlayCountdown down once per timer tick and writes the remaining number into the
 * play-next tip; when the count is already 0 or below, it stops the timer and asks the player
 * controller to play the next item.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.base.utils.CountDownHelper;

class CountdownListener2 implements CountDownHelper.CountDownListener {
    final VideoPlayerPlugin plugin;

    CountdownListener2(VideoPlayerPlugin videoPlayerPlugin) {
        this.plugin = videoPlayerPlugin;
    }

    public void onTick(CountDownHelper countdownTimer) {
        if (this.plugin.autoPlayCountdown <= 0) {
            this.plugin.countdownTimer.stop();
            if (this.plugin.playerController != null) {
                this.plugin.playerController.autoPlayNext();
            }
        } else {
            // From 3, three ticks show 2, 1 and 0, and the fourth tick plays the next item.
            this.plugin.autoPlayCountdown--;
            this.plugin.playNextTip.setText((CharSequence)(this.plugin.autoPlayCountdown + "\u79d2\u540e\u81ea\u52a8\u64ad\u653e\u4e0b\u4e00\u9996"));
        }
    }

}
