/*
 * Drives a video ad's loading spinner and its remaining-time label from ad events. Presentation
 * stops the spinner, dismissal or failure stops it and closes the view, and progress updates the
 * "广告剩余N秒" text, limiting playback to AdManager's play time for the unit when one is set.
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class VideoAdCountdownListener2 implements AdEventListener {

    final VideoAdView owner;

    VideoAdCountdownListener2(VideoAdView adView) {
        owner = adView;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onAdDismissed() {
        owner.setLoadingAnimation(R.id.ad_loading_img, false);
        UmengAnalytics.Ins_Analytics.sendEvent("stream_video_play_event", "播放结束");
        owner.close();
    }

    @Override
    public void onAdPresent() {
        owner.setLoadingAnimation(R.id.ad_loading_img, false);
    }

    @Override
    public void onProgress(long cur, long total) {
        // Each progress update stops the owner's timer if one exists.
        if (null != owner.timer) {
            owner.timer.stop();
        }

        owner.countdownText.setVisibility(View.VISIBLE);
        int playTime = AdManager.getInstance().getPlayTime(owner.adUnitName);

        // For example, with playTime 5, total 15000 and cur 3000, adDuration is 15 and adCur is 3,
        // so the label shows 2 seconds. At cur 6000, adCur is 6, which is above 5, so the view
        // closes. An ad no longer than playTime falls through and shows (total - cur) / 1000
        // instead.
        if (playTime > 0) {
            int adDuration = (int) (total / 1000);
            int adCur = (int) (cur / 1000);
            if (adDuration > playTime && adCur <= playTime) {
                owner.countdownText.setText(String.format("广告剩余%d秒", playTime - adCur));
                return;
            } else if (adCur > playTime) {
                UmengAnalytics.Ins_Analytics.sendEvent("stream_video_play_event", "播放结束");
                owner.close();
                return;
            }
        }

        owner.countdownText.setText(String.format("广告剩余%d秒", (total - cur) / 1000));
    }

    @Override
    public void onAdFailed(String s) {
        owner.setLoadingAnimation(R.id.ad_loading_img, false);
        owner.close();
    }

    @Override
    public void onAdClick() {

    }

}
