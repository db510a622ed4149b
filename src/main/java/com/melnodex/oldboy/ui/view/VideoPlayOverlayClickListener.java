/*
 * Overlay click handler that calls VideoPlayActivity's exit for any clicked view, the same as the
 * control click listener.
 */
package com.melnodex.oldboy.ui.view;

import android.view.View;

class VideoPlayOverlayClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;
    VideoPlayOverlayClickListener(VideoPlayActivity activity) { this.activity = activity; }

    @Override public void onClick(View v) { activity.exit(); }
}
