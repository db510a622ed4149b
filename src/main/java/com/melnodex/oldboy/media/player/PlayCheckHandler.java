/*
 * Starts the pending playback thread for the AudioPlayerImpl it holds when the check message
 * arrives, running on its creator's looper.
 */
package com.melnodex.oldboy.media.player;

import android.os.Handler;
import android.os.Message;

import com.melnodex.oldboy.base.log.Logger;

class PlayCheckHandler extends Handler {
    final AudioPlayerImpl player;

    PlayCheckHandler(AudioPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // The flags flip before the thread starts, so a later check or progress message finds
            // playback begun and does nothing; errors are swallowed.
            if (msg.what == AudioPlayerImpl.CHECK_DURATION_MSG && !player.playbackStarted && player.playPending) {
                player.bufferedLength = player.downloadedLength;
                player.playbackStarted = true;
                player.playPending = false;

                Logger.info("AudioPlayerImpl", "再Check里启动播放线程");

                Thread playNet = new Thread(player.new PlayRunnable());
                playNet.setName("PlayRunnable");
                playNet.start();
            }
        } catch (Exception e) {
        }
    }

}
