/*
 * Click handler that calls VideoPlayActivity's exit method for whichever view was clicked.
 */
package com.melnodex.oldboy.ui.view;

import android.view.View;

class VideoPlayControlClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;
    VideoPlayControlClickListener(VideoPlayActivity activity) { this.activity = activity; }

    @Override public void onClick(View v) { activity.exit(); }
}
