package com.melnodex.oldboy.media.playback;

import com.melnodex.oldboy.media.player.AudioPlayerImpl;

/**
 * The audio player as the background service holds it: play state, the play/pause toggle that
 * calls and headsets use, and the stop when the service goes.
 */
public class PlayerWrapper {

    private final AudioPlayerImpl player;

    public PlayerWrapper(AudioPlayerImpl player) {
        this.player = player;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void playOrPause() {
        player.togglePause();
    }

    /**
     * Stops playback and lets go of the current track.
     */
    public void release() {
        player.stop();
    }
}
