/*
 * Handles taps on playlist rows. A tap on the row that is already selected is ignored. Otherwise
 * the row is marked selected, the media notification is flagged to refresh its artwork, any
 * running next-video countdown is stopped, and the current progress is saved before playback
 * switches to the tapped index.
 */
package com.melnodex.oldboy.video.controller;

import android.view.View;
import android.widget.AdapterView;

import com.melnodex.oldboy.ui.utils.MediaNotificationManager;

//播放列表Item点击监听
class ItemClickListener implements AdapterView.OnItemClickListener {

    final PortraitVideoController controller;

    ItemClickListener(PortraitVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        final int index = position;
        if (controller.playlistAdapter.isSelected(index)) {
            return;
        }
        view.setSelected(true);
        MediaNotificationManager.getInstance().artworkPending = true;
        if (controller.nextTimer != null && controller.nextTimer.isRunning()) {
            // Stopping the countdown here keeps CountdownListener from calling autoPlayNext after
            // the user has already chosen a video.
            controller.nextTimer.stop();
        }
        if (controller.playerListener != null) {
            // Progress is saved before setPlayIndex, so it is recorded for the video being left.
            controller.savePlayProgress();
            controller.playerListener.setPlayIndex(index);
        }
    }

}
