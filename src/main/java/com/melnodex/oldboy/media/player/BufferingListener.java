/*
 * Relays an engine completion callback, ignoring its what and extra codes, to the owning player as
 * a switch to the not-playing state.
 */
package com.melnodex.oldboy.media.player;

import com.melnodex.media.player.AudioEngine;

/**
 * 网络缓冲监听
 */
class BufferingListener implements AudioEngine.CompletionListener {

    final AudioPlayerImpl player;

    BufferingListener(AudioPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void onCompletion(AudioEngine mp, int what, int extra) {
        player.notifyPlayingState(false);
    }
}
