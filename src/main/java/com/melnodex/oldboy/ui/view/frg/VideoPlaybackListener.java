package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.message.PlaybackEvent;
import com.melnodex.oldboy.media.PlayNotifier;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

/**
 * Keeps the fragment's circlePlay view in step with player callbacks. Callbacks with empty bodies
 * do nothing on this page.
 */
class VideoPlaybackListener implements PlayNotifier.PlayCallback {
    final VideoListFrg fragment;

    @Override
    public void onPlayStats(CommonBean bean, long cacheTime, long lastPlayedPos, long totalConsumedTime, long totalDuration, boolean onlyWifi, boolean clear) {
    }

    @Override
    public void onLoading(boolean clear) {
    }

    @Override
    public void onPlayError(boolean isVideo, int errorType, int what, int extra) {
    }

    @Override
    public void onPlayStop(boolean isClearList, CommonBean bean) {
        // circlePlay may be null, so every use is checked. Progress is reset to 0 before stopping.
        if (this.fragment.circlePlay != null) {
            this.fragment.circlePlay.setProgress(0L);
            this.fragment.circlePlay.stop();
        }
    }

    @Override
    public void onDuration(boolean isVideo, long position) {
    }

    @Override
    public void onPlayListEnd() {
    }

    @Override
    public void onPlayStart(boolean single, CommonBean bean) {
        EventBus.post(new PlaybackEvent());
        // Set to -1 here, while DanceMusicPlaybackListener sets 2 when playback starts.
        AppInfo.CURRENT_AUDIO_PLAY_PAGE = -1;
        if (this.fragment.circlePlay != null) {
            this.fragment.circlePlay.setProgress(0L);
        }
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_WUQU_PLAY");
        // Logs the fragment's audioBean id, not the bean passed to this callback.
        PlayLogger.logPlay(this.fragment.audioBean.mRid);
    }

    @Override
    public void onBufferProgress(boolean isVideo, long position) {
    }

    @Override
    public void onPauseChanged(boolean pause) {
        if (this.fragment.circlePlay != null) {
            if (pause) {
                this.fragment.circlePlay.pause();
            } else {
                this.fragment.circlePlay.play();
            }
        }
    }

    @Override
    public void onSeek(boolean isVideo, long position) {
    }

    @Override
    public void onPosition(boolean isVideo, long onPosition) {
        Logger.d(this.fragment.tag, "onPosition == " + onPosition);
        if (this.fragment.circlePlay != null) {
            // The position is passed through as progress unchanged, with no scaling.
            this.fragment.circlePlay.setProgress(onPosition);
        }
    }

    VideoPlaybackListener(VideoListFrg fragment) {
        this.fragment = fragment;
    }
}
