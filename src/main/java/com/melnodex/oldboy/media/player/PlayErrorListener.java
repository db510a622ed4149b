/*
 * Decides how the player recovers from an engine error, and every path returns true to mark the
 * error handled. Storage and network checks run first; a set of error codes is then ignored
 * outright; code 31 errors are retried inside a five-second window; other errors reload the
 * current item up to two times before skipping to the next one.
 */
package com.melnodex.oldboy.media.player;

import com.melnodex.base.utils.DeviceUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.media.player.AudioEngine;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.global.GlobalConstants;
import com.melnodex.oldboy.download.DownloadManager3;

/**
 * 播放错误监听
 */
class PlayErrorListener implements AudioEngine.ErrorListener {

    final AudioPlayerImpl player;

    PlayErrorListener(AudioPlayerImpl player) {
        this.player = player;
    }

    @Override
    public boolean onError(AudioEngine mp, int what, int extra) {
        // Each of the three checks below marks buffering status 4 for the current item, stops
        // playback and shows a tip, so no retry logic runs while storage or network is unusable.
        if (!DeviceUtils.isSdCardMounted()) {
            player.notifyPauseState(false);
            player.notifyBufferStatus(player.currentBean.mRid, 0, 4);
            player.stop();
            ToastUtils.showToast(GlobalConstants.TipMessages.TIP_NO_SDCARD_PLAY);
            return true;
        }

        if (DeviceUtils.getAvailableSpaceMb() <= 10) {
            player.notifyPauseState(false);
            player.notifyBufferStatus(player.currentBean.mRid, 0, 4);
            player.stop();
            ToastUtils.showToast(GlobalConstants.TipMessages.TIP_NO_SPACE);
            return true;
        }

        // Being offline is fatal only when the current item has no download task.
        if (!NetworkUtils.isNetworkAvailable()
                && !DownloadManager3.getInstance().hasTask(player.currentBean)) {
            player.notifyPauseState(false);
            player.notifyBufferStatus(player.currentBean.mRid, 0, 4);
            player.stop();
            ToastUtils.showToast(GlobalConstants.TipMessages.TIP_CHECK_NETWORK);
            return true;
        }

        // 以下错误码直接忽略
        if (what == -38) {
            return true;
        }

        if (what == 100) {
            return true;
        }

        if (what == Integer.MIN_VALUE) {
            return true;
        }

        if (what == 44) {
            return true;
        }

        if (what == -1 && extra == 0) {
            return true;
        }

        // lastDownloadLen holds the time of this error in milliseconds, and lastSeekPos holds the
        // start of the current code 31 window.
        player.lastDownloadLen = System.currentTimeMillis();
        // Example: the first code 31 error opens a window at its own time with diff 0; each error
        // within 5000 ms of that start raises switchCount and reloads, and the sixth takes it to
        // 6, past 5, so the player skips ahead. An error more than 5000 ms after the start opens a
        // new window at count 1.
        if (what == 31) {
            Logger.debug("AudioPlayerImpl", "错误 what == 31");
            if (player.switchCount == 0) {
                player.lastSeekPos = player.lastDownloadLen;
            }
            long diff = player.lastDownloadLen - player.lastSeekPos;
            if (diff <= 5000) {
                player.switchCount++;
                if (player.switchCount > 5) {
                    player.notifyBufferStatus(player.currentBean.mRid, 0, 4);
                    // 切换文件出错次数过多
                    player.switchCount = 0;
                    player.lastSeekPos = 0;
                    player.next();
                } else {
                    player.reload(null);
                }
                return true;
            } else {
                player.switchCount = 1;
                player.lastSeekPos = player.lastDownloadLen;
                player.reload(null);
                return true;
            }
        }
        if (what == 1 && extra == 31) {
            player.reload(null);
            return true;
        } else if (what == 1
                && (extra == -1004 || extra == Integer.MIN_VALUE)) {
            player.reload(null);
            return true;
        }

        // From stopCount 0 and 1 the item is reloaded and the count raised; at 2 or more each
        // further error skips to the next item.
        if (player.stopCount < 2) {
            int count = player.stopCount + 1;
            player.reload(null);
            player.stopCount = count;
        } else {
            // 多次播放失败，切换到下一歌曲继续播放
            player.next();
        }
        return true;
    }
}
