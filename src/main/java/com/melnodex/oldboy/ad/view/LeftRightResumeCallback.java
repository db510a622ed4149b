/*
 * Countdown callback that, when its time is up, makes the left-right loop view load its left-side
 * ad.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.base.utils.CountDownHelper;

class LeftRightResumeCallback implements CountDownHelper.CountDownListener {

    final LeftRightLoopStreamPicView owner;

    LeftRightResumeCallback(LeftRightLoopStreamPicView adView) {
        owner = adView;
    }

    @Override
    public void onTimeUp() {
        owner.loadLeftAd();
    }
}
