/*
 * Forwards KsNativeAd video playback to the AdEventListener given by KsNativeAdData.setListener:
 * start reports presented and logs under the ad's tag, completion reports dismissed, and an error
 * reports failure with a fixed "playback failed" message, dropping both error codes. Pause, resume
 * and ready do nothing. The listener is fixed here, so a later setListener installs a new
 * instance.
 */
package com.melnodex.oldboy.ad.bean;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.kwad.sdk.api.KsNativeAd;

class KsVideoListener implements KsNativeAd.VideoPlayListener {
    final KsNativeAdData adData;
    final AdEventListener listener;
    KsVideoListener(KsNativeAdData adData, AdEventListener listener) {
        this.adData = adData;
        this.listener = listener;
    }

    @Override
    public void onVideoPlayStart() {
        if (listener != null) {
            listener.onAdPresent();
        }
        Logger.log(KsNativeAdData.TAG, "onVideoPlayStart");
    }

    @Override
    public void onVideoPlayPause() {
    }

    @Override
    public void onVideoPlayResume() {

    }

    @Override
    public void onVideoPlayComplete() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        if (listener != null) {
            listener.onAdFailed("播放失败");
        }
    }

    @Override
    public void onVideoPlayReady() {

    }

}
