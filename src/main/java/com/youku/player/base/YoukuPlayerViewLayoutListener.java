/*
 * Receives global layout callbacks from a view tree for the YoukuPlayerView it holds.
 */
package com.youku.player.base;

import android.view.ViewTreeObserver;

class YoukuPlayerViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final YoukuPlayerView playerView;

    YoukuPlayerViewLayoutListener(YoukuPlayerView youkuPlayerView) {
        this.playerView = youkuPlayerView;
    }

    /**
     * Layout passes trigger no work here; the body is empty.
     */
    @Override
    public void onGlobalLayout() {
    }
}
