/*
 * Switches playback to a tapped playlist item. A tap on the already selected position is ignored;
 * otherwise the view is marked, notification artwork is flagged as pending, any running auto-play
 * countdown stops, and the new index goes to the player controller.
 */
package com.melnodex.oldboy.video.controller;

import android.view.View;
import android.widget.AdapterView;

import com.melnodex.oldboy.ui.utils.MediaNotificationManager;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final VideoPlayerPlugin plugin;

    ItemClickListener2(VideoPlayerPlugin videoPlayerPlugin) {
        this.plugin = videoPlayerPlugin;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.plugin.playlistAdapter.isSelected(position)) {
            return;
        }
        view.setSelected(true);
        MediaNotificationManager.getInstance().artworkPending = true;
        if (this.plugin.countdownTimer != null && this.plugin.countdownTimer.isRunning()) {
            this.plugin.countdownTimer.stop();
        }
        if (this.plugin.playerController != null) {
            // Saving before setPlayIndex records progress while the old item is still current.
            this.plugin.savePlayProgress();
            this.plugin.playerController.setPlayIndex(position);
        }
    }
}
