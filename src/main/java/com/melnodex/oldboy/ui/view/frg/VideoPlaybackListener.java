/*
 * Forwards player events for the video list screen to its circlePlay widget, mirroring resets,
 * pause state and position on it. When the track changes, it also posts a playback event and sends
 * analytics and play logs. Events that have no bearing on the widget are left empty. Each widget
 * update checks circlePlay for null first, so events that arrive while the widget is absent are
 * dropped.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.message.PlaybackEvent;
import com.melnodex.oldboy.media.callback.EventCallback;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class VideoPlaybackListener implements EventCallback {
    final VideoListFrg fragment;

    @Override
    public void onBufferProgress(CommonBean bean, long playProgress, long bufferProgress, long progress,
                                 long duration, boolean isPlaying, boolean isBuffering) {
    }

    @Override
    public void onBuffering(boolean isAudio) {
    }

    @Override
    public void onPlayError(boolean isAudio, int what, int extra, int errCode) {
    }

    @Override
    public void onTrackReset(boolean isAudio, CommonBean bean) {
        // A reset rewinds the widget to zero and stops it, while a track change only rewinds it.
        if (this.fragment.circlePlay != null) {
            this.fragment.circlePlay.setProgress(0L);
            this.fragment.circlePlay.stop();
        }
    }

    @Override
    public void onDurationChanged(boolean isAudio, long duration) {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onTrackChanged(boolean isAudio, CommonBean bean) {
        EventBus.post(new PlaybackEvent());
        // Clears the stored audio page index to -1 whenever a new track starts.
        AppInfo.CURRENT_AUDIO_PLAY_PAGE = -1;
        if (this.fragment.circlePlay != null) {
            this.fragment.circlePlay.setProgress(0L);
        }
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_WUQU_PLAY");
        // Logs the rid of the fragment's audioBean rather than the rid of the bean passed in.
        PlayLogger.logPlay(this.fragment.audioBean.mRid);
    }

    @Override
    public void onBufferUpdate(boolean isAudio, long progress) {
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
    public void onSeekStart(boolean isAudio, long progress) {
    }

    @Override
    public void onPositionChanged(boolean isAudio, long onPosition) {
        Logger.d(this.fragment.tag, "onPosition == " + onPosition);
        if (this.fragment.circlePlay != null) {
            // The position is passed through as reported, with no scaling.
            this.fragment.circlePlay.setProgress(onPosition);
        }
    }

    @Override
    public void onPlaybackStopped() {
    }

    VideoPlaybackListener(VideoListFrg fragment) {
        this.fragment = fragment;
    }
}
