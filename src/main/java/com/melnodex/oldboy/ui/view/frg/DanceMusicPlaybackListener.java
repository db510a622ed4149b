/*
 * Keeps DanceMusicListFrg's list rows in step with player events by updating the fragment's
 * danceAdapter and listView directly. The adapter's selected position marks the playing row, with
 * -1 meaning none. Track changes move that selection to PlayerManager's current index, and pause,
 * error and reset events change the row's DanceBean state. Each change refreshes only the affected
 * rows through ListViewUtils instead of the whole list. The state values written are 0 when a
 * track starts or resets, 1 on resume, 2 on pause and 3 after an error.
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

class DanceMusicPlaybackListener implements EventCallback {

    /**
     * The fragment whose adapter, list view and hotKey flag these callbacks read and change.
     */
    final DanceMusicListFrg fragment;

    DanceMusicPlaybackListener(DanceMusicListFrg frg) {
        fragment = frg;
    }

    @Override
    public void onBufferProgress(CommonBean bean, long playProgress, long bufferProgress, long
            progress,long duration, boolean isPlaying, boolean isBuffering) {
    }

    @Override
    public void onBufferUpdate(boolean isAudio, long progress) {
    }

    @Override
    public void onBuffering(boolean isAudio) {
    }

    @Override
    public void onPlayError(boolean isAudio, int what, int extra, int errCode) {
        // With no selected row (-1) there is nothing to mark as failed.
        int curPlayPosition = fragment.danceAdapter.getSelectedPosition();
        if (curPlayPosition != -1) {
            DanceBean bean = (DanceBean) fragment.danceAdapter.getList().get(curPlayPosition);
            if (bean != null) {
                bean.setStatePause(3);
            }
            ListViewUtils.refreshItem(fragment.listView, fragment.danceAdapter, curPlayPosition);
        }
    }

    @Override
    public void onSeekStart(boolean isAudio, long progress) {
    }

    @Override
    public void onDurationChanged(boolean isAudio, long duration) {
    }

    @Override
    public void onTrackChanged(boolean isAudio,final CommonBean bean) {
        // A PlaybackEvent is posted on each track change, and the page flag becomes 1 when hotKey
        // is false and 0 when it is true.
        EventBus.post(new PlaybackEvent());
        AppInfo.CURRENT_AUDIO_PLAY_PAGE = !fragment.hotKey ? 1 : 0;

        int nextPlayPosition = PlayerManager.getInstance().getCurrentIndex();
        // The player's index is used only when it falls inside the adapter's list, so a list that
        // has changed since playback started cannot be read past its end.
        if (nextPlayPosition != -1 && fragment.danceAdapter.getList().size() > nextPlayPosition) {
            DanceBean danceBean = (DanceBean)fragment.danceAdapter.getList().get(nextPlayPosition);
            // The shared progress ring restarts from 0 for the new track.
            if (fragment.danceAdapter.circlePlayView != null) {
                fragment.danceAdapter.circlePlayView.setProgress(0L);
            }
            if (danceBean != null) {
                danceBean.setProgress(0L);
                danceBean.setStatePause(0);
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_WUQU_PLAY");
                PlayLogger.logPlay(danceBean.getId());

            }
            // For example, moving from row 2 to row 5 refreshes row 2 to drop its highlight and
            // then row 5; when both are the same, only one refresh is made.
            int existPlayPosition = fragment.danceAdapter.getSelectedPosition();
            fragment.danceAdapter.setSelectedPosition(nextPlayPosition);
            if (existPlayPosition != -1 && existPlayPosition != nextPlayPosition) {
                ListViewUtils.refreshItem(fragment.listView, fragment.danceAdapter, existPlayPosition);
            }
            ListViewUtils.refreshItem(fragment.listView, fragment.danceAdapter, nextPlayPosition);
        }
    }

    @Override
    public void onPositionChanged(boolean isAudio,long position) {
        Logger.d(DanceMusicListFrg.TAG, "onPosition == "+position);
        if (fragment.danceAdapter.circlePlayView != null) {
            // The live ring and the bean both get the position, so a row rebound later still shows
            // the right progress.
            fragment.danceAdapter.circlePlayView.setProgress(position);
        }
        int existPlayPosition = fragment.danceAdapter.getSelectedPosition();
        if (existPlayPosition != -1) {
            DanceBean bean = (DanceBean) fragment.danceAdapter.getList().get(existPlayPosition);
            if (bean != null) {
                bean.setProgress(position);
            }
        }
    }

    @Override
    public void onTrackReset(boolean isAudio,CommonBean bean) {

        // Like onTrackChanged, but the selection is not moved and no event, analytics or play log
        // is sent.
        int nextPlayPosition = PlayerManager.getInstance().getCurrentIndex();
        if (nextPlayPosition != -1 && fragment.danceAdapter.getList().size() > nextPlayPosition) {
            DanceBean danceBean = (DanceBean) fragment.danceAdapter.getList().get(nextPlayPosition);
            if (danceBean != null) {
                danceBean.setProgress(0L);
                danceBean.setStatePause(0);
            }
            ListViewUtils.refreshItem(fragment.listView, fragment.danceAdapter, nextPlayPosition);
        }
    }

    @Override
    public void onPlaybackStopped() {
        // Only the selection is cleared; no row is refreshed here.
        fragment.danceAdapter.setSelectedPosition(-1);
    }

    @Override
    public void onPauseChanged(boolean paused) {
        int curPlayPosition = fragment.danceAdapter.getSelectedPosition();
        if (curPlayPosition != -1) {
            DanceBean bean = (DanceBean) fragment.danceAdapter.getList().get(curPlayPosition);
            if (bean != null) {
                // The paused flag maps to state 2 and resume to 1, and then the current row is
                // redrawn.
                if (paused) {
                    bean.setStatePause(2);
                } else {
                    bean.setStatePause(1);
                }
            }
            ListViewUtils.refreshItem(fragment.listView, fragment.danceAdapter,curPlayPosition);
        }
    }

    @Override
    public void onIdle() {
    }
}
