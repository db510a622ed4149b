/*
 * Receives splash-ad events for SplashActivity and decides when the activity moves on. Dismissal
 * jumps after resume, and failure schedules a jump 1000 ms later. Presentation marks the activity
 * as jumped and sets up the ad views. Those three handlers do nothing once the activity is
 * finishing, while each tick shows and updates the skip label.
 */
package com.melnodex.oldboy.ui.view;

import android.view.View;

import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.base.log.Logger;

class SplashAdListener implements AdEventListener {
    final SplashActivity activity;
    SplashAdListener(SplashActivity activity) { this.activity = activity; }

    @Override
    public void onAdDismissed() {
        if (activity.isFinishing()) {
            return;
        }
        Logger.d(SplashActivity.TAG, "onAdDismissed");
        activity.jumpAfterResume();
    }

    @Override
    public void onAdFailed(String msg) {
        if (activity.isFinishing()) {
            return;
        }
        Logger.d(SplashActivity.TAG, "onAdFailed");
        SplashActivity.scheduleJump(activity, 1000L);
    }

    @Override
    public void onAdPresent() {
        if (activity.isFinishing()) {
            return;
        }
        Logger.d(SplashActivity.TAG, "onAdPresent");
        activity.isJumped = true;
        activity.setupAdViews();
    }

    @Override
    public void onProgress(long millis, long total) {
    }

    @Override
    public void onAdClick() {
        Logger.d(SplashActivity.TAG, "onAdClick");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.skipView.setVisibility(View.VISIBLE);
        // Seconds are rounded rather than truncated: 2499 ms becomes 2.499f and shows 2, and 2500
        // ms shows 3.
        activity.skipView.setText(String.format("跳过 | %d", Math.round(millisUntilFinished / 1000f)));
    }
}
