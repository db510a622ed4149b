/*
 * Countdown listener that makes PortraitLoopStreamPicAdView load its ad again on every tick it
 * receives.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.base.utils.CountDownHelper;

class PortraitLoopStreamTickListener implements CountDownHelper.CountDownListener {
    final PortraitLoopStreamPicAdView loopView;
    PortraitLoopStreamTickListener(PortraitLoopStreamPicAdView loopView) {
        this.loopView = loopView;
    }
    @Override
    public void onTick() {
        loopView.loadAd();
    }
}
