/*
 * Back-button handler for the video list screen: any click calls NavigationUtils.goBack, and the
 * stored fragment is not used.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.ui.utils.NavigationUtils;

class VideoListNavClickListener implements View.OnClickListener {
    final VideoListFrg fragment;

    VideoListNavClickListener(VideoListFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NavigationUtils.goBack();
    }
}
