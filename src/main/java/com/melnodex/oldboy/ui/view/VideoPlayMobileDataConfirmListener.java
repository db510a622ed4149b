/*
 * Mobile-data confirm handler; it sets the global PLAY_NOT_WIFI flag before starting playback, so
 * the flag is already true when playback begins.
 */
package com.melnodex.oldboy.ui.view;

import android.view.View;

import com.melnodex.oldboy.data.global.GlobalState;

class VideoPlayMobileDataConfirmListener implements View.OnClickListener {
    final VideoPlayActivity activity;
    VideoPlayMobileDataConfirmListener(VideoPlayActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        GlobalState.PLAY_NOT_WIFI = true;
        activity.startPlayback();
    }
}
