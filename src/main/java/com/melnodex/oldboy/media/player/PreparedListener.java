/*
 * Reacts to the engine finishing preparation by reporting the playing state, settling the track
 * duration, applying any pending seek and starting the progress timer, then refreshing the media
 * notification.
 */
package com.melnodex.oldboy.media.player;

import com.melnodex.media.player.AudioEngine;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.ui.utils.MediaNotificationManager;

/**
 * 音频缓冲完成监听
 */
class PreparedListener implements AudioEngine.PrepareListener {

    final AudioPlayerImpl player;

    PreparedListener(AudioPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void onPrepared(AudioEngine mp) {
        player.notifyPlayingState(true);
        if (player.player == null) {
            return;
        }

        // The engine's duration replaces the stored one only when the two differ by at most 120
        // seconds or none is stored; for example, stored 200000 ms with engine 250000 ms is
        // adopted, while engine 400000 ms keeps 200000.
        if (player.player.getDuration() - player.duration <= 120 * 1000
                && player.duration - player.player.getDuration() <= 120 * 1000
                || player.duration == 0) {
            player.duration = player.player.getDuration();
        }

        Logger.debug("AudioPlayerImpl", "播放器发送音频总时间: " + player.duration);
        player.notifyDurationChanged(player.duration);
        if (player.seekPosition != 0) {
            player.seekTo(player.seekPosition);
        }

        player.startProgressTimer();

        MediaNotificationManager.getInstance().artworkPending = true;
        MediaNotificationManager.getInstance().updateNotification();
    }
}
