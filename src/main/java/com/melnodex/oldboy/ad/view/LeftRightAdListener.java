/*
 * Relays ad clicks for a left-right loop view. A click sets the owner's noCallback flag and is
 * passed on to the owner's own adListener when one is set; every other event is ignored.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.oldboy.ad.callback.AdEventListener;

class LeftRightAdListener implements AdEventListener {

    final LeftRightLoopStreamPicView owner;

    LeftRightAdListener(LeftRightLoopStreamPicView adView) {
        owner = adView;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onAdDismissed() {

    }

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onProgress(long l, long l1) {

    }

    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onAdClick() {
        owner.noCallback = true;
        if (owner.adListener != null) owner.adListener.onAdClick();
    }
}
