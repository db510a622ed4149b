package com.melnodex.oldboy.video.controller;

import android.view.View;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.InterstitialAdController;

class AdReadyListener implements InterstitialAdController.AdReadyListener {
    final PlayerAdStateListener owner;

    AdReadyListener(PlayerAdStateListener adStateListener) {
        this.owner = adStateListener;
    }

    @Override
    public void onAdReady() {
        // Shows the countdown only if the app is in the foreground, nothing is loading or showing an ad, and
        // neither the seek-time tip nor the play-next tip shows.
        if (App.getInstance().isForeground() && !this.owner.controller.isAdShowing() && !this.owner.controller.isCasting() && this.owner.controller.progressDialogTv.getVisibility() == View.GONE && this.owner.controller.playNextTipTv.getVisibility() == View.GONE) {
            this.owner.controller.startAdCountDown();
        }
    }
}
