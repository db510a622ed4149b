/*
 * Turns callbacks from the underlying player into updates of the DuoMvPlayer's shared fields and
 * PlayState events on its playListener, and drives recovery after errors. onStateChanged keeps a
 * running watch time and the playing flag. onPrepared stores the duration and may jump to a saved
 * position. onError chooses between a reset and resume, re-requesting a cache file, a general
 * resume, or giving up once retryCount reaches 3. The state and error callbacks first check
 * player.isExited, so a player that has exited gets no further state events from here.
 */
package com.melnodex.oldboy.video;

import android.net.Uri;

import com.melnodex.base.log.AppLog;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.cache.VideoCacheManager;
import com.melnodex.oldboy.common.observer.MvCacheObserver;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.media.BasePlayer;
import com.melnodex.oldboy.media.MediaPlayerWrapper;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.base.log.Logger;

class DuoMvPlayerStateListener implements BasePlayer.Listener {

    /**
     * Owning player; every callback reads and writes its package-visible fields directly.
     */
    final DuoMvPlayer player;

    DuoMvPlayerStateListener(DuoMvPlayer player) {
        this.player = player;
    }

    @Override
    public void onStateChanged(BasePlayer mp) {
        if (player.isExited) {
            Logger.d(DuoMvPlayer.TAG, "onStateChanged, mvFrag 已经退出，不在处理消息通知");
            return;
        }
        player.refreshState();
        BasePlayer mediaPlayer = player.getPlayer();
        // State 4 is the one reported below as PLAYING. Each call that finds this state stamps the
        // current time as the start of a watch span.
        if (mediaPlayer.getState() == 4) {
            player.playStartTime = System.currentTimeMillis();
            Logger.d("SPLASH_AD_IS_OLD_USER", "onStateChanged, STATE_PLAYING：" + player.playStartTime);
        } else {
            // A playStartTime of 0 means no span is open. Example: a span starts at 10000 and the
            // state leaves 4 at 13500, so curPlayTime is 3500. That value is added to
            // totalPlayTime and passed with the new total to AppPrefs.addWatchDuration.
            if (player.playStartTime != 0) {
                long curPlayTime = System.currentTimeMillis() - player.playStartTime;
                // A span shorter than 200 ms is closed without being added to the watch time.
                if (curPlayTime < 200) {
                    player.playStartTime = 0;
                } else {
                    player.totalPlayTime += curPlayTime;
                    Logger.d("SPLASH_AD_IS_OLD_USER", "onStateChanged, OTHER_STATE：" + player.totalPlayTime);
                    Logger.d("SPLASH_AD_IS_OLD_USER", "onStateChanged, curPlayTime：" + curPlayTime);
                    AppPrefs.addWatchDuration(player.totalPlayTime, curPlayTime);
                    player.playStartTime = 0;
                }
            }
        }

        if (mediaPlayer.getState() == 4) {
            player.playing = true;
            player.retryState = -2;
            // retryCount is cleared only once playback runs with a position past 0. A source that
            // fails before any progress keeps counting toward the limit of 3 checked in onError.
            if (player.currentPosition > 0) {
                player.retryCount = 0;
            }
            if (player.playListener != null) {
                player.playListener.onPlayStateChanged(PlayState.PLAYING);
            }

        } else if (mediaPlayer.getState() == 1) {
            if (player.playListener != null) {
                player.playListener.onPlayStateChanged(player.currentPosition > 0 ? PlayState.BUFFERING : PlayState.PREPAREING);
            }
        }

        // Checked apart from the state branches above, so completion can be reported in the same
        // call as a PLAYING or buffering event.
        if (mediaPlayer.isCompleted()) {
            Logger.e(DuoMvPlayer.TAG, "mv complete");
            if (player.playListener != null) {
                player.playListener.onPlayStateChanged(PlayState.COMPLETED);
            }
            player.playing = false;

        }
    }

    @Override
    public void onCacheStopped(BasePlayer mp) {
        // Applies only to local or cache-file sources. If caching stopped before the current bean
        // is fully cached under cacheKey, the case goes to analytics and to PlayVideoLog with code
        // 3.
        if (player.isLocalFile) {
            if (!VideoCacheManager.getInstance().isCached(PlayerManager.getInstance().getCurrentBean(), player.cacheKey)) {
                UmengAnalytics.Ins_Analytics.sendEvent("video_player_error", "播放器播放错误");
                PlayVideoLog.getInstance().setDdError(3, "视频没缓存完但是不继续缓存了");
            }
        }
    }

    @Override
    public void onPrepared(BasePlayer mp) {
        Logger.d(DuoMvPlayer.TAG, "onPrepared");
        if (player.playListener != null) {
            player.playListener.onPlayStateChanged(PlayState.PREPARED);
        }
        MediaPlayerWrapper mediaPlayer = player.getPlayer();
        // handlePrepared runs only when the wrapper's target state is 4, the same value
        // onStateChanged treats as playing.
        if (mediaPlayer.getTargetState() == 4) {
            DuoMvPlayer.handlePrepared(this.player, mediaPlayer);
        }
        // Duration and isPreparing are updated on every prepare, before the resumeProgress check
        // can return early.
        player.duration = mediaPlayer.getDuration();
        player.isPreparing = false;
        if (!player.resumeProgress) {
            return;
        }

        CommonBean bean = PlayerManager.getInstance().getCurrentBean();
        int seekPos = PlayProgressMgr.getSavedPosition(bean);
        // A saved position of 0 means there is nothing to restore. A position within 5000 of the
        // bean's mDuration is skipped as well. Example: with mDuration 180000, a saved 176000 is
        // ignored and a saved 60000 is sought.
        if (seekPos != 0) {
            if (seekPos < bean.mDuration - 5000) {
                player.seekTo(seekPos);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(BasePlayer mp, int width, int height) {
        player.videoWidth = width;
        player.videoHeight = height;
        // Without a view only the size fields change; with one, a new layout pass picks up the new
        // size.
        if (player.videoView != null) {
            player.videoView.requestLayout();
        }
    }

    @Override
    public boolean onError(BasePlayer mp, int what, int extra) {
        // Returning false reports the error as not handled.
        if (player.isExited) {
            Logger.d(DuoMvPlayer.TAG, "onError, " + what + "--->" + extra);
            Logger.d(DuoMvPlayer.TAG, "onError, mvFrag 已经退出，不在处理错误");
            return false;
        }

        Logger.d(DuoMvPlayer.TAG, "onError, " + what + "--->" + extra);
        // This pair is recovered by resetting the wrapper and resuming, without calling
        // handleError and without touching the retry limit.
        if (what == 100 && extra == 0) {
            MediaPlayerWrapper mediaPlayer = this.player.getPlayer();
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                this.player.resumePlay();
            }
            return true;
        }

        // The retry check below reads retryCount after handleError has run for this error.
        this.player.handleError();
        // 多次 恢复播放 还是出错 则显示错误 不再恢复播放
        if (this.player.retryCount >= 3) {
            if (this.player.playListener != null) {
                // PlayVideoLog code 1 records the error as "what#extra".
                PlayVideoLog.getInstance().setDdError(1, what + "#" + extra);
                this.player.playListener.onPlayStateChanged(PlayState.ERROR);
                this.player.stop();
            }
            return true;
        }

        // While retries remain, the listener sees BUFFERING or PREPAREING instead of an error.
        if (this.player.playListener != null) {
            this.player.playListener.onPlayStateChanged(this.player.currentPosition > 0 ? PlayState.BUFFERING : PlayState.PREPAREING);
        }

        // For these code pairs, playback is restarted from a cache file. The current position is
        // saved in seekPosition, and the current bean's mDUrl is parsed and dispatched to
        // MvCacheObserver observers as an unfinished cache file. An observer that handles it in
        // onGetMVPlayerCacheFile with isFinished false sets seekPosition from resumePosition or
        // startPosition.
        if ((what == 1 || what == 260 || what == 261) && (extra == -1004 || extra == Integer.MIN_VALUE)) {
            this.player.seekPosition = this.player.currentPosition;
            Logger.d(DuoMvPlayer.TAG, "onError  position:" + this.player.seekPosition + "--->");
            final Uri uri = Uri.parse(PlayerManager.getInstance().getCurrentBean().mDUrl);
            MessageManager.getInstance().dispatch(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvCacheObserver>() {
                @Override
                public void call() {
                    ob.onGetMVPlayerCacheFile(uri, false);
                }
            });

            if (this.player.playListener != null) {
                PlayVideoLog.getInstance().setDdError(2, what + "#" + extra);
            }
            AppLog.d("MVCache", ((this.player.seekPosition + "###2###--------------OnErrorListener----" + what + "-" + extra + "-----######" + mp.getState())));
            return true;
        }

        // 其他状态 使用恢复播放机制
        this.player.resumePlay();
        return true;
    }

    /**
     * Buffering percentages and info events are ignored by this listener.
     */
    @Override
    public void onBufferingUpdate(BasePlayer mp, int percent) {

    }

    @Override
    public void onInfo(BasePlayer mp, int extra, int arg2) {

    }
}
