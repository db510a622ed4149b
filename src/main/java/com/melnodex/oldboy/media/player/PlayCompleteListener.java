/*
 * Handles the engine's completion callback: the player is first told it is prepared, then a real
 * finish clears the retry, stop and switch counters, retry mode and last seek position and
 * advances to the next item, while a false finish reloads the current playlist before handing over
 * to the player's error listener.
 */
package com.melnodex.oldboy.media.player;

import com.melnodex.base.log.AppLog;
import com.melnodex.media.player.AudioEngine;
import com.melnodex.oldboy.base.log.Logger;

/**
 * 播放完成监听
 */
class PlayCompleteListener implements AudioEngine.StateListener {

    final AudioPlayerImpl player;

    PlayCompleteListener(AudioPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void onComplete(AudioEngine mp) {
        Logger.debug("AudioPlayerImpl", "收到播放器完成播放消息");
        player.notifyPlayPrepared();
        if (mp.isComplete()) {
            Logger.debug("AudioPlayerImpl", "完成播放");
            player.retryCount = 0;
            player.stopCount = 0;
            player.switchCount = 0;
            player.retryMode = false;
            player.lastSeekPos = 0;
            player.next();
        } else {
            // seekState counts false finishes: at 0, 1 and 2 the playlist is reloaded, so the
            // fourth false finish, with seekState at 3, reaches the error listener below.
            if (null != player.player && player.seekState < 3) {
                int state = player.seekState + 1;
                AppLog.d("AudioPlayerImpl", "不是真完成了，移动到：" + PlayerManager.getInstance().getCurPlaylist());
                player.reload(PlayerManager.getInstance().getCurPlaylist());
                player.seekState = state;
                return;
            }

            if (player.seekState >= 3) {
                AppLog.d("AudioPlayerImpl", "重试了三次了也不成");
                player.errorListener.onError(mp, 0, 0);
            }
        }
    }
}
