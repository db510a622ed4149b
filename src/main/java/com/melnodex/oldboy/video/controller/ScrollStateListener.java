/*
 * Playlist scroll listener that stops the controls' auto-hide timer as soon as the list is dragged
 * or flung, so the controls stay up while the user scrolls.
 */
package com.melnodex.oldboy.video.controller;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {

    final PortraitVideoController controller;

    ScrollStateListener(PortraitVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Nothing restarts the timer when the list goes back to idle.
        if (scrollState != SCROLL_STATE_IDLE) {
            controller.stopHideTimer();
        }
    }

}
