/*
 * Keeps the rows of DanceMusicFrg's list in step with the player by answering its playback
 * callbacks. onTrackChanged takes the controller's play index as the adapter's selected position.
 * onPauseChanged, onPlayError and onPositionChanged then act on the row at that position, and
 * onPlaybackStopped clears it to -1. Until a track change sets it, those callbacks leave the list
 * alone. Each change to a bean's state is followed by a refresh of only that row, through
 * ListViewUtils.refreshItem.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.message.PlaybackEvent;
import com.melnodex.oldboy.media.callback.EventCallback;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.ui.utils.ListViewUtils;

class DanceMusicPlaybackListener2 implements EventCallback {
    /**
     * The fragment whose adapter, list view and circle view all callbacks read and change.
     */
    final DanceMusicFrg fragment;

    DanceMusicPlaybackListener2(DanceMusicFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlaybackStopped() {
        // With -1 selected, the pause, error and position callbacks skip their work until the next
        // track change sets a row again.
        this.fragment.adapter.setSelectedPosition(-1);
    }

    @Override
    public void onBufferProgress(CommonBean bean, long playProgress, long bufferProgress, long progress,
                                 long duration, boolean isPlaying, boolean isBuffering) {
    }

    @Override
    public void onBuffering(boolean isAudio) {
    }

    @Override
    public void onPlayError(boolean isAudio, int what, int extra, int errCode) {
        // Uses the adapter's playing index, which onTrackChanged sets, rather than asking the
        // controller.
        int pos = this.fragment.adapter.getSelectedPosition();
        if (pos != -1) {
            DanceBean bean = (DanceBean) this.fragment.adapter.getList().get(pos);
            if (bean != null) {
                // State 3 marks the playing row after an error, next to 0 on a new or reset track,
                // 1 on resume and 2 on pause.
                bean.setStatePause(3);
            }
            ListViewUtils.refreshItem(this.fragment.listView, this.fragment.adapter, pos);
        }
    }

    @Override
    public void onDurationChanged(boolean isAudio, long duration) {
    }

    @Override
    public void onTrackReset(boolean isAudio, CommonBean bean) {
        // Reads the controller's index, not the adapter's selection, and only acts when it falls
        // inside the list.
        int pos = PlayerManager.getController().getPlayIndex();
        if (pos != -1 && this.fragment.adapter.getList().size() > pos) {
            DanceBean danceBean = (DanceBean) this.fragment.adapter.getList().get(pos);
            if (danceBean != null) {
                danceBean.setProgress(0L);
                danceBean.setStatePause(0);
            }
            ListViewUtils.refreshItem(this.fragment.listView, this.fragment.adapter, pos);
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onBufferUpdate(boolean isAudio, long progress) {
    }

    @Override
    public void onPauseChanged(boolean pause) {
        int pos = this.fragment.adapter.getSelectedPosition();
        if (pos != -1) {
            DanceBean bean = (DanceBean) this.fragment.adapter.getList().get(pos);
            if (bean != null) {
                if (pause) {
                    // A pause sets state 2 and a resume sets state 1, for the row onTrackChanged
                    // selected.
                    bean.setStatePause(2);
                } else {
                    bean.setStatePause(1);
                }
            }
            ListViewUtils.refreshItem(this.fragment.listView, this.fragment.adapter, pos);
        }
    }

    @Override
    public void onTrackChanged(boolean isAudio, CommonBean curCommonBean) {
        EventBus.post(new PlaybackEvent());
        AppInfo.CURRENT_AUDIO_PLAY_PAGE = 2;
        int pos = PlayerManager.getController().getPlayIndex();
        // Goes on only when the index is set and lies inside the list. For a list of 4 rows, index
        // 4 does nothing.
        if (!(pos == -1 || this.fragment.adapter.getList().size() <= pos)) {
            DanceBean danceBean = (DanceBean) this.fragment.adapter.getList().get(pos);
            // The circle view may not exist yet, so its progress is only reset when it does.
            if (this.fragment.adapter.circlePlayView != null) {
                this.fragment.adapter.circlePlayView.setProgress(0L);
            }
            if (danceBean != null) {
                danceBean.setProgress(0L);
                danceBean.setStatePause(0);
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_WUQU_PLAY");
                PlayLogger.logPlay(danceBean.getId());
            }
            // The old selection is read before it is overwritten, so both rows can be redrawn.
            // From row 3 to row 5, rows 3 and 5 are refreshed. If 5 was already selected, or
            // nothing was, only row 5 is refreshed.
            int lastPlayPos = this.fragment.adapter.getSelectedPosition();
            this.fragment.adapter.setSelectedPosition(pos);
            if (!(lastPlayPos == -1 || lastPlayPos == pos)) {
                ListViewUtils.refreshItem(this.fragment.listView, this.fragment.adapter, lastPlayPos);
            }
            ListViewUtils.refreshItem(this.fragment.listView, this.fragment.adapter, pos);
        }
    }

    @Override
    public void onSeekStart(boolean isAudio, long progress) {
    }

    @Override
    public void onPositionChanged(boolean isAudio, long onPosition) {
        Logger.d(DanceMusicFrg.TAG, "onPosition == " + onPosition);
        // circlePlayView may be null. The bean's progress is updated as well, but no row refresh
        // is triggered.
        if (this.fragment.adapter.circlePlayView != null) {
            this.fragment.adapter.circlePlayView.setProgress(onPosition);
        }
        // Position ticks update the bean's progress without a row refresh.
        int pos = this.fragment.adapter.getSelectedPosition();
        if (pos != -1) {
            DanceBean bean = (DanceBean) this.fragment.adapter.getList().get(pos);
            if (bean != null) {
                bean.setProgress(onPosition);
            }
        }
    }
}
