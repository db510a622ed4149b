/*
 * Mobile-data prompt handler that only sets the global PLAY_NOT_WIFI flag; unlike the confirm
 * listener, it does not start playback.
 */
package com.melnodex.oldboy.ui.view;

import android.view.View;

import com.melnodex.oldboy.data.global.GlobalState;

class VideoPlayMobileDataAllowListener implements View.OnClickListener {
    final VideoPlayActivity activity;
    VideoPlayMobileDataAllowListener(VideoPlayActivity activity) { this.activity = activity; }

    @Override public void onClick(View v) { GlobalState.PLAY_NOT_WIFI = true; }
}
