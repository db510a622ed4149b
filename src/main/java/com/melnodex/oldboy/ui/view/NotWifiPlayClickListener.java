/*
 * Continue-on-mobile-data button: sets the global PLAY_NOT_WIFI flag that the mobile-network
 * prompts check, then starts the activity's ad and playback preparation.
 */
package com.melnodex.oldboy.ui.view;

import android.view.View;

import com.melnodex.oldboy.data.global.GlobalState;

/**
 * 流量继续播放点击响应
 */
class NotWifiPlayClickListener implements View.OnClickListener {

    final PortraitVideoPlayActivity activity;

    NotWifiPlayClickListener(PortraitVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalState.PLAY_NOT_WIFI = true;
        activity.prepareAndLoadAd();
    }

}
