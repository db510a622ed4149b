/*
 * Countdown callback that, when its time is up, makes the left-right loop view load its right-side
 * ad.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.base.utils.CountDownHelper;

class LeftRightNextCallback implements CountDownHelper.CountDownListener {

    final LeftRightLoopStreamPicView owner;

    LeftRightNextCallback(LeftRightLoopStreamPicView adView) {
        owner = adView;
    }

    @Override
    public void onTimeUp() {
        owner. loadRightAd();
    }
}
