package com.melnodex.media.player;

/**
 * An audio player for one source at a time: it prepares and starts the source given to
 * setDataSource, and reports preparation, buffering, the end of play and errors to its listeners.
 */
public interface AudioEngine {

    /**
     * Loads path (a URL or a file) and starts playing it once prepared.
     */
    void setDataSource(String path) throws Exception;

    /**
     * Starts again the source loaded last, from the beginning.
     */
    void play();

    void pause();

    void resume();

    void stop();

    void seekTo(int msec);

    boolean isPlaying();

    boolean isPaused();

    boolean isStopped();

    /**
     * True once the source is prepared (and until it is stopped).
     */
    boolean isReady();

    /**
     * True when the last end of play reached the end of the source.
     */
    boolean isComplete();

    int getDuration();

    int getCurrentPosition();

    void setStateListener(StateListener listener);

    void setPrepareListener(PrepareListener listener);

    void setCompletionListener(CompletionListener listener);

    void setErrorListener(ErrorListener listener);

    /** Play stopped at the end of the data (isComplete tells if at the end of the source). */
    interface StateListener {
        void onComplete(AudioEngine engine);
    }

    interface PrepareListener {
        void onPrepared(AudioEngine engine);
    }

    /** Buffering and other info of the player, with the player's what/extra codes. */
    interface CompletionListener {
        void onCompletion(AudioEngine engine, int what, int extra);
    }

    interface ErrorListener {
        boolean onError(AudioEngine engine, int what, int extra);
    }
}
