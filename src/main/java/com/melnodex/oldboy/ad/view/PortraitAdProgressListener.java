/*
 * Ad event listener that drives the portrait ad's countdown label from playback progress and ends
 * the ad once the configured play time is passed. Dismissal sends the playback-finished analytics
 * event and hides the ad, while failure hides it without an event. Both clear the loading_tv
 * indicator first.
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class PortraitAdProgressListener implements AdEventListener {
    final PortraitVideoAdView view;

    PortraitAdProgressListener(PortraitVideoAdView adView) {
        this.view = adView;
    }

    @Override
    public void onProgress(long currentProgress, long totalDuration) {
        view.clockText.setVisibility(View.VISIBLE);
        int maxSeconds = AdManager.getInstance().getPlayTime(view.adUnitName);
        // 配置的秒数不大于0时不起作用
        if (maxSeconds > 0) {
             int adSeconds = (int) (totalDuration / 1000);
            int currentSeconds = (int) (currentProgress / 1000);

            if (adSeconds > maxSeconds && currentSeconds <= maxSeconds) {
                view.clockText.setText(String.format("%d秒", maxSeconds - currentSeconds));
                return;
            } else if (currentSeconds > maxSeconds) {
                UmengAnalytics.Ins_Analytics.sendEvent("portrait_video_ad_event", "播放结束");
                view.hideAd();
                return;
            }
        }

        // Reached when no cap is set or the ad is no longer than the cap. For example,
        // totalDuration 10000 and currentProgress 4000 show "6秒".
        view.clockText.setText(String.format("%d秒", (totalDuration - currentProgress) / 1000));
    }

    @Override
    public void onAdDismissed() {
        view.setLoadingIndicator(R.id.loading_tv, false);
        UmengAnalytics.Ins_Analytics.sendEvent("portrait_video_ad_event", "播放结束");
        view.hideAd();
    }

    @Override
    public void onAdFailed(String s) {
        view.setLoadingIndicator(R.id.loading_tv, false);
        view.hideAd();
    }

    /** 不需要处理的回调 */
    @Override
    public void onAdClick() {}
    @Override
    public void onTick(long millisUntilFinished) {}
    @Override
    public void onAdPresent() {}
}
