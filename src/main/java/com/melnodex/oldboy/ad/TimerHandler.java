package com.melnodex.oldboy.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melnodex.oldboy.ad.callback.AdRequestListener;

/**
 * The mid-roll timer of InterstitialAdController: each time an interval is up it requests the
 * insert ad and tells the player (readyListener) once the ad is in the cache; a failed request is
 * tried again while tickCount is under retryLimit. Then the next interval starts; scheduleTimer
 * stops once the quota of the video is used.
 */
class TimerHandler extends Handler implements AdRequestListener {

    private static final int MSG_AD_TIMER = 1001;

    final InterstitialAdController controller;

    /** Whether a request of this timer waits for its answer; a request is answered once. */
    boolean requesting;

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
            requesting = true;
            AdManager.getInstance().loadVideoInsertAd(this);
            return;
        }
        controller.scheduleTimer();
    }

    @Override
    public void onRequest() {
    }

    @Override
    public void onSuccess(String props) {
        post(() -> {
            if (!requesting) {
                return;
            }
            requesting = false;
            if (controller.readyListener != null) {
                controller.readyListener.onAdReady();
            }
            controller.scheduleTimer();
        });
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        post(() -> {
            if (!requesting) {
                return;
            }
            requesting = false;
            if (controller.tickCount < controller.retryLimit) {
                sendEmptyMessage(MSG_AD_TIMER);
            } else {
                controller.scheduleTimer();
            }
        });
    }
}
