package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.common.log.Logger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.events.PlaybackEvent;
import com.melnodex.oldboy.media.PlayNotifier;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.ui.utils.ListViewUtils;

/**
 * Keeps each item's pause state, its progress and the playing index in step with the player. Only
 * the affected rows are redrawn, through ListViewUtils.refreshItem.
 */
class DanceMusicPlaybackListener implements PlayNotifier.PlayCallback {
    final DanceMusicFrg fragment;

    @Override
    public void onPlayReset() {
        // -1 means no playing row. The other callbacks check for it before indexing the list.
        this.fragment.adapter.setPlayingIndex(-1);
    }

    @Override
    public void onPlayStats(CommonBean bean, long cacheTime, long lastPlayedPos, long totalConsumedTime, long totalDuration, boolean onlyWifi, boolean clear) {
    }

    @Override
    public void onLoading(boolean clear) {
    }

    @Override
    public void onPlayError(boolean isVideo, int errorType, int what, int extra) {
        // Uses the adapter's playing index, which onPlayStart sets, rather than asking the
        // controller.
        int pos = this.fragment.adapter.getPlayingIndex();
        if (pos != -1) {
            DanceBean bean = (DanceBean) this.fragment.adapter.getList().get(pos);
            if (bean != null) {
                bean.setStatePause(3);
            }
            ListViewUtils.refreshItem(this.fragment.listView, this.fragment.adapter, pos);
        }
    }

    @Override
    public void onDuration(boolean isVideo, long position) {
    }

    @Override
    public void onPlayStop(boolean isClearList, CommonBean curCommonBean) {
        // This index comes from the player controller, so it is checked against the adapter list
        // size before use.
        int pos = PlayerManager.getController().getPlayIndex();
        if (pos != -1 && this.fragment.adapter.getList().size() > pos) {
            DanceBean bean = (DanceBean) this.fragment.adapter.getList().get(pos);
            if (bean != null) {
                bean.setProgress(0L);
                bean.setStatePause(0);
            }
            ListViewUtils.refreshItem(this.fragment.listView, this.fragment.adapter, pos);
        }
    }

    @Override
    public void onPlayListEnd() {
    }

    @Override
    public void onBufferProgress(boolean isVideo, long position) {
    }

    @Override
    public void onPauseChanged(boolean pause) {
        int pos = this.fragment.adapter.getPlayingIndex();
        if (pos != -1) {
            DanceBean bean = (DanceBean) this.fragment.adapter.getList().get(pos);
            if (bean != null) {
                if (pause) {
                    bean.setStatePause(2);
                } else {
                    bean.setStatePause(1);
                }
            }
            ListViewUtils.refreshItem(this.fragment.listView, this.fragment.adapter, pos);
        }
    }

    @Override
    public void onPlayStart(boolean single, CommonBean curCommonBean) {
        EventBus.post(new PlaybackEvent());
        // Set to 2 here, while VideoPlaybackListener sets -1.
        AppInfo.CURRENT_AUDIO_PLAY_PAGE = 2;
        int pos = PlayerManager.getController().getPlayIndex();
        // Does nothing when the controller's index is -1 or not below the adapter list size.
        if (!(pos == -1 || this.fragment.adapter.getList().size() <= pos)) {
            DanceBean danceBean = (DanceBean) this.fragment.adapter.getList().get(pos);
            if (this.fragment.adapter.progressView != null) {
                this.fragment.adapter.progressView.setProgress(0L);
            }
            if (danceBean != null) {
                danceBean.setProgress(0L);
                danceBean.setStatePause(0);
                // The play event and play log are sent only when a bean exists at that index.
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_WUQU_PLAY");
                PlayLogger.logPlay(danceBean.getId());
            }
            // The previous index must be read before it is overwritten so its row can be redrawn.
            // When it equals pos, the single refresh below is enough.
            int lastPlayPos = this.fragment.adapter.getPlayingIndex();
            this.fragment.adapter.setPlayingIndex(pos);
            if (!(lastPlayPos == -1 || lastPlayPos == pos)) {
                ListViewUtils.refreshItem(this.fragment.listView, this.fragment.adapter, lastPlayPos);
            }
            ListViewUtils.refreshItem(this.fragment.listView, this.fragment.adapter, pos);
        }
    }

    @Override
    public void onSeek(boolean isVideo, long position) {
    }

    @Override
    public void onPosition(boolean isVideo, long onPosition) {
        Logger.d(DanceMusicFrg.TAG, "onPosition == " + onPosition);
        // progressView may be null. The bean's progress is updated as well, but no row refresh is
        // triggered.
        if (this.fragment.adapter.progressView != null) {
            this.fragment.adapter.progressView.setProgress(onPosition);
        }
        int pos = this.fragment.adapter.getPlayingIndex();
        if (pos != -1) {
            DanceBean bean = (DanceBean) this.fragment.adapter.getList().get(pos);
            if (bean != null) {
                bean.setProgress(onPosition);
            }
        }
    }

    DanceMusicPlaybackListener(DanceMusicFrg fragment) {
        this.fragment = fragment;
    }
}
