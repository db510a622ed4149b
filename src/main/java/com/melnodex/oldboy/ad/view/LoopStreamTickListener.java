/*
 * Countdown listener that makes LoopStreamPicAdView load its ad again on every tick it receives.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.base.utils.CountDownHelper;

class LoopStreamTickListener implements CountDownHelper.CountDownListener {
    final LoopStreamPicAdView loopView;
    LoopStreamTickListener(LoopStreamPicAdView loopView) {
        this.loopView = loopView;
    }
    @Override
    public void onTick() {
        loopView.loadAd();
    }
}
