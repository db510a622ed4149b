/*
 * Maps media events of a GdtNativeAdData's video to its AdEventListener: start reports the ad as
 * presented, completion as dismissed and an error as a failure with the text "error". Other events
 * only write debug logs under the ad's tag, and stop and click do nothing. The listener is read at
 * each event, so one set after binding is still used.
 */
package com.melnodex.oldboy.ad.bean;

import android.util.Log;

import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

class GdtVideoListener implements NativeADMediaListener {
    final GdtNativeAdData adData;

    GdtVideoListener(GdtNativeAdData adData) {
        this.adData = adData;
    }

    @Override
    public void onVideoInit() {
        Log.d(adData.tag, "onVideoInit: ");
    }

    @Override
    public void onVideoLoading() {
        Log.d(adData.tag, "onVideoLoading: ");

    }

    @Override
    public void onVideoReady() {
        Log.d(adData.tag, "onVideoReady: ");
    }

    @Override
    public void onVideoStart() {
        Log.d(adData.tag, "onVideoStart: ");
        if (adData.listener != null) {
            adData.listener.onAdPresent();
        }
    }

    @Override
    public void onVideoPause() {
        Log.d(adData.tag, "onVideoPause: ");

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoResume() {
        Log.d(adData.tag, "onVideoResume: ");
    }

    @Override
    public void onVideoError(AdError adError) {
        // The AdError itself is not passed on; callers get only the fixed text.
        if (adData.listener != null) {
            adData.listener.onAdFailed("error");
        }
    }

    @Override
    public void onVideoClicked() {
    }

    @Override
    public void onVideoCompleted() {
        Log.d(adData.tag, "onVideoCompleted: ");
        if (adData.listener != null) {
            adData.listener.onAdDismissed();
        }

    }

    @Override
    public void onVideoLoaded(int i) {
        Log.d(adData.tag, "onVideoLoaded: ");
    }
}
