/*
 * Keeps the main activity's adShowing flag in step with the ad: set when the ad appears, cleared
 * when it is dismissed or fails, and either ending triggers the update check.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.data.mgr.UpdateManager;

/**
 * 广告事件监听器
 */
class MainAdListener implements AdEventListener {

    final MainActivity activity;

    MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdPresent() {
        activity.adShowing = true;
    }

    @Override
    public void onTick(long millSec) {

    }

    @Override
    public void onProgress(long current, long all) {

    }

    @Override
    public void onAdDismissed() {
        activity.adShowing = false;
        UpdateManager.getInstance().update();

    }

    @Override
    public void onAdFailed(String errCode) {
        // A failed ad is treated like a dismissed one, so the update still runs.
        activity.adShowing = false;
        UpdateManager.getInstance().update();
    }

    @Override
    public void onAdClick() {

    }

}
