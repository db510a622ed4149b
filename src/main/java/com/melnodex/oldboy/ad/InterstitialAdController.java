/*
 * Lazily creates one shared controller that works out how many mid-video ads fit a video's length
 * at the configured interval, then arms a delayed handler message one interval ahead. setDuration
 * must run first for each video: it resets the show count, drops pending messages and computes the
 * quota. Without it, scheduleTimer and canShowAd see a zero quota and do nothing.
 */
package com.melnodex.oldboy.ad;

import android.os.Handler;

import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.video.player.VideoPlayerView;

/**
 * 视频插播广告控制器
 */
public class InterstitialAdController {

    // 定时器消息
    private static final int MSG_AD_TIMER = 1001;

    // 单例
    private static InterstitialAdController instance;

    // 计时器Handler
    private Handler timerHandler;

    // 视频总时长(毫秒)
    private int durationMs = 0;

    // 已显示广告次数
    private int showCount = 0;

    // 广告展现数量
    private int adQuota;

    // 每次展现时间间隔 minutes
    private int intervalMinutes;

    //剩余时长
    private int remainderMinutes;

    int tickCount = 0;

    int retryLimit = 2;

    AdReadyListener readyListener;

    private InterstitialAdController() {
        timerHandler = new TimerHandler(this);
    }

    public void scheduleTimer() {
        // Arming still happens when showCount equals adQuota; only a larger count stops it.
        if (durationMs <= 0 || adQuota <= 0 || showCount > adQuota) {
            return;
        }
        tickCount = 0;
        if (timerHandler != null) {
            // With the 40-minute default the delay is 40 × 60 × 1000 = 2,400,000 ms.
            timerHandler.sendEmptyMessageDelayed(MSG_AD_TIMER, intervalMinutes * 60 * 1000);
        }
    }

    public static InterstitialAdController getInstance() {
        if (instance == null) {
            instance = new InterstitialAdController();
        }
        return instance;
    }

    public void setDuration(int durMs) {
        durationMs = durMs;
        showCount = 0;
        if (timerHandler != null) {
            // Clears messages still queued from the previous video.
            timerHandler.removeCallbacksAndMessages(null);
        }
        // 未配置间隔时默认40分钟
        intervalMinutes = AdManager.getInstance().getVideoInsertAdInterval() == 0 ? 40 : AdManager.getInstance().getVideoInsertAdInterval();
        // Example with a 40-minute interval: 100 min gives quota 2 and remainder 20, which is
        // kept; 90 min gives quota 2 and remainder 10, so one ad is dropped.
        int durMin = durationMs / 60 / 1000;
        adQuota = durMin / intervalMinutes;
        remainderMinutes = durMin % intervalMinutes;
        if (remainderMinutes < 20) {
            adQuota -= 1;
        }
    }

    public void cancelTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    public boolean canShowAd() {
        AdManager adManager = AdManager.getInstance();
        return adManager.isAdEnabled() && adManager.isVideoInsertAdEnabled() &&
                AppPrefs.getLaunchCount() > adManager.getVideoInsertAdStartLaunch() &&
                adQuota > 0;
    }

    public void incrementShowCount() {
        showCount++;
    }

    /**
     * 显示视频插播广告
     */
    public void showVideoInsertAd(VideoPlayerView playerView) {
        // A null view neither shows an ad nor counts a show.
        if (playerView != null) {
            incrementShowCount();
            playerView.showVideoAd(true, null, AdUnitName.VIDEO_INSERT_AD);
        }
    }

    public void setReadyListener(AdReadyListener listener) {
        this.readyListener = listener;
    }

    public interface AdReadyListener {
        void onAdReady();
    }
}
