/*
 * Connects the plugin's seek bar to playback. During a drag, blockProgress is set and the bar
 * position becomes a time in pendingCount, shown in timeText; on release, a seek goes to the cast
 * controller or the local player.
 */
package com.melnodex.oldboy.video.controller;

import android.widget.SeekBar;

import com.melnodex.oldboy.ui.utils.TimeFormat;
import com.melnodex.ui.utils.ClickUtils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayerPlugin plugin;

    SeekBarListener(VideoPlayerPlugin videoPlayerPlugin) {
        this.plugin = videoPlayerPlugin;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float duration = this.plugin.getDuration();
        if (duration > 0.0f && fromUser) {
            if (this.plugin.blockProgress) {
                // Scales bar units to the duration, so progress 50 of max 100 with a duration of
                // 240000 gives 120000.
                this.plugin.pendingCount = (int)((float)progress * duration / (float)seekBar.getMax());
            } else if (this.plugin.pendingCount > 0) {
                this.plugin.pendingCount = progress;
            }
            this.plugin.timeText.setText(TimeFormat.format(this.plugin.pendingCount));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.plugin.blockProgress = true;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (ClickUtils.canClick("MainPlayUIController-onStopTrackingTouch", 500L)) {
            float duration = this.plugin.getDuration();
            int position = (int)((float)seekBar.getProgress() * duration / (float)seekBar.getMax());
            if (this.plugin.casting) {
                // The seek's return value is kept in suppressProgress for whichever target handled
                // it; with no casting and no player, no seek runs.
                this.plugin.suppressProgress = this.plugin.castController.seekTo(position);
            } else if (this.plugin.player != null) {
                this.plugin.suppressProgress = this.plugin.player.seekTo(position);
            }
        }
        // Cleared outside the canClick check, so a throttled release still ends the drag state.
        this.plugin.blockProgress = false;
    }
}
