/*
 * Keeps the downloaded-video list in step with player events. It finds the affected row by rid and
 * writes the playback status and progress into that row's bean. It then redraws only the changed
 * rows through ListViewUtils. The adapter's playing rid marks which row is active. onTrackChanged
 * moves that mark, and onPauseChanged reads it. Other events are ignored.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.callback.EventCallback;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.ui.utils.ListViewUtils;

class DownloadVideoPlayCallback implements EventCallback {
    final DownloadVideoDetailFrg fragment;

    DownloadVideoPlayCallback(DownloadVideoDetailFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayError(boolean b, int i, int i1, int i2) {
        // The affected row is found from the player's current bean, not from the event arguments.
        int rid = PlayerManager.getAudioPlayer().getCurrentBean().mRid;
        int index = DownloadVideoDetailFrg.findPositionByRid(fragment, rid);
        // A rid that is not in the list returns -1, and the event is then ignored, so the code
        // never indexes out of range.
        if (index == -1) {
            return;
        }
        CommonBean curBean = (CommonBean) fragment.adapter.getDataList().get(index);
        if (curBean != null) {
            // Status 3 is set here on error. The other handlers set 0 on start, 1 while playing
            // and 2 when paused.
            curBean.mPlayStatus = 3;
        }
        ListViewUtils.updateItem(fragment.listView, fragment.adapter, index);
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onBuffering(boolean b) {
    }

    @Override
    public void onDurationChanged(boolean b, long l) {
    }

    @Override
    public void onTrackReset(boolean b, CommonBean commonBean) {
    }

    @Override
    public void onBufferProgress(CommonBean commonBean, long l, long l1, long l2, long l3, boolean b, boolean b1) {
    }

    @Override
    public void onTrackChanged(boolean b, CommonBean commonBean) {
        int rid = PlayerManager.getAudioPlayer().getCurrentBean().mRid;
        int index = DownloadVideoDetailFrg.findPositionByRid(fragment, rid);
        if (index == -1) {
            return;
        }
        CommonBean curBean = (CommonBean) fragment.adapter.getDataList().get(index);
        // The shared progress view is reset before the row's own progress so that a new track
        // starts at zero.
        if (fragment.adapter.progressView != null) {
            fragment.adapter.progressView.setProgress(0L);
        }
        if (curBean != null) {
            curBean.mPlayProgress = 0L;
            curBean.mPlayStatus = 0;
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_WUQU_PLAY");
            // A dance play is logged only when the bean has a nonzero dance id.
            if (curBean.mDanceId != 0) {
                PlayLogger.logDancePlay(curBean.mDanceId);
            }
        }
        // The old playing rid has to be read before setPlayingRid replaces it, or the previous row
        // could not be found and redrawn. For example, if rid 7 sits at row 2 and the new rid 9 at
        // row 5, the adapter switches to 9 and rows 2 and 5 are redrawn.
        int playingRid = fragment.adapter.getPlayingRid();
        int playingPosition = DownloadVideoDetailFrg.findPositionByRid(fragment, playingRid);
        fragment.adapter.setPlayingRid(rid);
        // When the old and new positions are the same, the row is redrawn only once by the call
        // that follows.
        if (playingPosition != -1 && playingPosition != index) {
            ListViewUtils.updateItem(fragment.listView, fragment.adapter, playingPosition);
        }
        ListViewUtils.updateItem(fragment.listView, fragment.adapter, index);
    }

    @Override
    public void onBufferUpdate(boolean b, long l) {
    }

    @Override
    public void onPlaybackStopped() {
    }

    @Override
    public void onPauseChanged(boolean paused) {
        // The adapter's playing rid is used here rather than the player's current bean.
        int playingRid = fragment.adapter.getPlayingRid();
        int playingPosition = DownloadVideoDetailFrg.findPositionByRid(fragment, playingRid);
        if (playingPosition == -1) {
            return;
        }
        CommonBean playingItem = (CommonBean) fragment.adapter.getDataList().get(playingPosition);
        if (playingItem != null) {
            if (paused) {
                playingItem.mPlayStatus = 2;
            } else {
                playingItem.mPlayStatus = 1;
            }
        }
        ListViewUtils.updateItem(fragment.listView, fragment.adapter, playingPosition);
    }

    @Override
    public void onSeekStart(boolean b, long l) {
    }

    @Override
    public void onPositionChanged(boolean b, long l) {
        // The progress view is updated before the lookup, so the bar still moves when the current
        // track is not in this list.
        if (fragment.adapter.progressView != null) {
            fragment.adapter.progressView.setProgress(l);
        }
        int rid = PlayerManager.getAudioPlayer().getCurrentBean().mRid;
        int index = DownloadVideoDetailFrg.findPositionByRid(fragment, rid);
        if (index == -1) {
            return;
        }
        CommonBean curBean = (CommonBean) fragment.adapter.getDataList().get(index);
        if (curBean != null) {
            curBean.mPlayProgress = l;
        }
    }
}
