package com.melnodex.oldboy.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The mid-roll timer of InterstitialAdController: each time an interval is up it tells the player
 * (readyListener) that an insert ad may show, then starts the next interval; scheduleTimer stops
 * once the quota of the video is used.
 */
class TimerHandler extends Handler {

    private static final int MSG_AD_TIMER = 1001;

    final InterstitialAdController controller;

    TimerHandler(InterstitialAdController controller) {
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_AD_TIMER) {
            return;
        }
        controller.tickCount++;
        if (controller.readyListener != null && controller.canShowAd()) {
            controller.readyListener.onAdReady();
        }
        controller.scheduleTimer();
    }
}
