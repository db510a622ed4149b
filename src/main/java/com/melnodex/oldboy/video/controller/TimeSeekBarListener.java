/*
 * Connects PortraitVideoController's seek bar to playback. During a drag, the bar position becomes
 * a time in retryCount, shown by both timeTv and currentTimeTv; on release, a seek goes to
 * castController when isAdPlaying is true, or to videoPlayer otherwise.
 */
package com.melnodex.oldboy.video.controller;

import android.widget.SeekBar;

import com.melnodex.oldboy.ui.utils.TimeFormat;
import com.melnodex.ui.utils.ClickUtils;

class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PortraitVideoController controller;

    TimeSeekBarListener(PortraitVideoController portraitVideoController) {
        this.controller = portraitVideoController;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float duration = this.controller.getDuration();
        if (duration > 0.0f && fromUser) {
            if (this.controller.isDragging) {
                // Progress 25 of max 100 with a duration of 60000 gives 15000, shown in both time
                // views.
                this.controller.retryCount = (int)((float)progress * duration / (float)seekBar.getMax());
            } else if (this.controller.retryCount > 0) {
                this.controller.retryCount = progress;
            }
            this.controller.timeTv.setText((CharSequence)TimeFormat.format(this.controller.retryCount));
            this.controller.currentTimeTv.setText((CharSequence)TimeFormat.format(this.controller.retryCount));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.controller.isDragging = true;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Uses the same throttle key and 500 ms window as SeekBarListener's release handler.
        if (ClickUtils.canClick("MainPlayUIController-onStopTrackingTouch", 500L)) {
            float duration = this.controller.getDuration();
            int position = (int)((float)seekBar.getProgress() * duration / (float)seekBar.getMax());
            if (this.controller.isAdPlaying) {
                // The seek result is stored in isBusy, and isDragging is reset below even when the
                // throttle skips the seek.
                this.controller.isBusy = this.controller.castController.seekTo(position);
            } else if (this.controller.videoPlayer != null) {
                this.controller.isBusy = this.controller.videoPlayer.seekTo(position);
            }
        }
        this.controller.isDragging = false;
    }
}
