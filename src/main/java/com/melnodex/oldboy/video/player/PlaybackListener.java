package com.melnodex.oldboy.video.player;

/**
 * Interface to indicate when playback starts and stops
 */
public interface PlaybackListener {

    void onStarted();

    void onPrepared();

    void onPaused();

    void onStopped();

    void onComplete();

    void onProgress(int progress);

    /**
     * Receives true when buffering starts and false when it ends.
     */
    void onBufferingChanged(boolean buffering);

}
