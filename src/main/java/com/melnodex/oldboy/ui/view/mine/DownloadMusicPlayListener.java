/*
 * Audio player callbacks that keep DownloadMusicDetailFrgV2's rows in step with playback. Each
 * active handler takes the current rid from PlayerManager's audio player and finds its row with
 * findPositionByRid. It updates that CommonBean's mPlayStatus or mPlayProgress, then refreshes
 * just that row through ListViewUtils. The adapter's playingRid links the handlers: onPlayStart
 * sets it, and onPlayStateChanged reads it. Empty handlers change nothing.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.MediaPlayCallbacks;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.ui.utils.ListViewUtils;

class DownloadMusicPlayListener implements MediaPlayCallbacks.PlayCallback {
    final DownloadMusicDetailFrgV2 fragment;

    DownloadMusicPlayListener(DownloadMusicDetailFrgV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(boolean isForeground, int errorCode, int playProgress, int totalDuration) {
        int playRid = PlayerManager.getAudioPlayer().getCurrentBean().mRid;
        // A result of -1 means the playing rid is not in this list, so no row shows the error.
        // Otherwise mPlayStatus becomes 3 and the row is refreshed, even if the bean is null.
        int p = this.fragment.findPositionByRid(playRid);
        if (p != -1) {
            CommonBean bean = this.fragment.listAdapter.getItems().get(p);
            if (bean != null) {
                bean.mPlayStatus = 3;
            }
            ListViewUtils.refreshItem(this.fragment.listView, this.fragment.listAdapter, p);
        }
    }

    @Override
    public void onPlayStart(boolean isForeground, CommonBean bean) {
        int playRid = PlayerManager.getAudioPlayer().getCurrentBean().mRid;
        int p = this.fragment.findPositionByRid(playRid);
        if (p != -1) {
            CommonBean musicbean = this.fragment.listAdapter.getItems().get(p);
            if (this.fragment.listAdapter.playProgressView != null) {
                // The progress view is zeroed before the bean is checked. A non-null bean also
                // gets mPlayProgress and mPlayStatus set to 0, an analytics event, and a dance log
                // when mDanceId is non-zero.
                this.fragment.listAdapter.playProgressView.setProgress(0L);
            }
            if (musicbean != null) {
                musicbean.mPlayProgress = 0;
                musicbean.mPlayStatus = 0;
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_WUQU_PLAY");
                int danceId = musicbean.mDanceId;
                if (danceId != 0) {
                    PlayLogger.logDancePlay(danceId);
                }
            }
            DownloadMusicDetailFrgV2 downloadMusicDetailFrgV2 = this.fragment;
            // The previous playing row is read before setPlayingRid replaces the rid. Example:
            // going from row 1 to row 4 refreshes row 1, then row 4.
            int old = downloadMusicDetailFrgV2.findPositionByRid(downloadMusicDetailFrgV2.listAdapter.getPlayingRid());
            this.fragment.listAdapter.setPlayingRid(playRid);
            // If the same track starts again, old equals p and the row is refreshed only once,
            // below.
            if (old != -1 && old != p) {
                ListViewUtils.refreshItem(this.fragment.listView, this.fragment.listAdapter, old);
            }
            ListViewUtils.refreshItem(this.fragment.listView, this.fragment.listAdapter, p);
        }
    }

    @Override
    public void onPlayRecord(CommonBean musicbean, long currentPlayStartTimePoint, long currentPlayEndTimePoint, long playDuration, long totalPlayDuration, boolean isFromStart, boolean isMidwayPlayImmediatelyExit) {

    }

    @Override
    public void onComplete(boolean isForeground) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onBufferingUpdate(boolean isForeground, long interval) {

    }

    @Override
    public void onSeekComplete(boolean isForeground, long currentPre) {

    }

    @Override
    public void onProgress(boolean forground, long progress) {
        // Every progress tick sets AppInfo.CURRENT_AUDIO_PLAY_PAGE to -2 before any lookup, so it
        // is set even when the rid has no row here.
        AppInfo.CURRENT_AUDIO_PLAY_PAGE = -2;
        if (this.fragment.listAdapter.playProgressView != null) {
            this.fragment.listAdapter.playProgressView.setProgress(progress);
        }
        int playRid = PlayerManager.getAudioPlayer().getCurrentBean().mRid;
        int p = this.fragment.findPositionByRid(playRid);
        if (p != -1) {
            CommonBean bean = this.fragment.listAdapter.getItems().get(p);
            if (bean != null) {
                // Progress is only stored in the bean; the row is not redrawn per tick.
                bean.mPlayProgress = progress;
            }
        }
    }

    @Override
    public void onPlayStateChanged(boolean forground) {
        DownloadMusicDetailFrgV2 downloadMusicDetailFrgV2 = this.fragment;
        // This reads the adapter's playingRid, not the player's current bean. forground true sets
        // mPlayStatus to 2; false sets it to 1, and the row is refreshed.
        int p = downloadMusicDetailFrgV2.findPositionByRid(downloadMusicDetailFrgV2.listAdapter.getPlayingRid());
        if (p != -1) {
            CommonBean bean = this.fragment.listAdapter.getItems().get(p);
            if (bean != null) {
                if (forground) {
                    bean.mPlayStatus = 2;
                } else {
                    bean.mPlayStatus = 1;
                }
            }
            ListViewUtils.refreshItem(this.fragment.listView, this.fragment.listAdapter, p);
        }
    }

    @Override
    public void onPrepared(boolean forground, CommonBean bean) {

    }

    @Override
    public void onDuration(boolean forground, long progress) {
    }
}
