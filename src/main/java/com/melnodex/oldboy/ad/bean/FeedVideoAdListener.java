/*
 * Relays the video playback callbacks of one TTFeedAd to the app's AdEventListener, logs each one
 * under the ad's logTag and sends some of them to Umeng analytics. Start, progress, error and
 * completion are passed on as present, progress, failure and dismissed. Pause, resume and load are
 * only logged or tracked. The startTime taken when the listener is built lets the start callback
 * report how long the video took to begin.
 */
package com.melnodex.oldboy.ad.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

/**
 * 视频监听类
 */
class FeedVideoAdListener implements TTFeedAd.VideoAdListener {

    /**
     * May be null; every forwarding call checks it first, so logging and analytics still run
     * without a listener.
     */
    final AdEventListener adListener ;
    final TTFeedAdData adData;
    /**
     * Milliseconds from System.currentTimeMillis, taken by TTFeedAdData.setListener when it
     * creates this object.
     */
    final long startTime;

    FeedVideoAdListener(TTFeedAdData adData, AdEventListener adListener, long startTime) {
        this.adData = adData;
        this.adListener = adListener;
        this.startTime = startTime;
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd feedAd) {
        if (adListener != null) {
            adListener.onAdPresent();
        }
        Logger.log(adData.logTag, "onVideoAdStartPlay==");
        UmengAnalytics.Ins_Analytics.sendEvent("stream_video_play_event", "视频开始播放");
        // Whole seconds from creation to first play, cut off by long division: 2999 ms elapsed is
        // reported as "0s" and 3500 ms as "3s".
        UmengAnalytics.Ins_Analytics.sendEvent("stream_video_loading_time", (System.currentTimeMillis() - startTime)/1000 + "s");
    }

    @Override
    public void onVideoAdPaused(TTFeedAd feedAd) {
        Logger.log(adData.logTag, "onVideoAdPaused==");
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd feedAd) {
        Logger.log(adData.logTag, "onVideoAdContinuePlay==");
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        if (adListener != null) {
            adListener.onProgress(current, duration);
        }
    }

    @Override
    public void onVideoLoad(TTFeedAd feedAd) {
        UmengAnalytics.Ins_Analytics.sendEvent("stream_video_play_event", "视频加载成功");
        Logger.log(adData.logTag, "onVideoLoad");
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        if (adListener != null) {
            // Only extraCode goes into the failure reason; errorCode is left out.
            adListener.onAdFailed("reason--" + extraCode);
        }
        UmengAnalytics.Ins_Analytics.sendEvent("stream_video_play_event", "视频播放错误回调");
        Logger.log(adData.logTag, "onVideoError==" + extraCode);
    }

    @Override
    public void onVideoAdComplete(TTFeedAd feedAd) {
        Logger.log(adData.logTag, "onVideoAdComplete==");
        if (adListener != null) {
            adListener.onAdDismissed();
        }
    }
}
