/*
 * Stops the plugin's hide timer whenever the playlist starts moving; onScroll does nothing.
 */
package com.melnodex.oldboy.video.controller;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final VideoPlayerPlugin plugin;

    ScrollListener(VideoPlayerPlugin videoPlayerPlugin) {
        this.plugin = videoPlayerPlugin;
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // 0 is AbsListView's idle state, so both touch scrolling and flinging stop the timer, and
        // a return to idle does not restart it here.
        if (scrollState != 0) {
            this.plugin.stopHideTimer();
        }
    }
}
