/*
 * Click handler that closes the portrait player by calling the activity's exit method on any
 * click.
 */
package com.melnodex.oldboy.ui.view;

import android.view.View;

/**
 * 播放器点击事件监听器
 */
class PlayerClickListener implements View.OnClickListener {

    final PortraitVideoPlayActivity activity;

    PlayerClickListener(PortraitVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exit();
    }

}
