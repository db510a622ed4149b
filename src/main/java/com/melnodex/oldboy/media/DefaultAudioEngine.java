/*
 * Plays one audio source at a time through a single MediaPlayer, keeping its own State plus
 * prepared and complete flags that the MediaPlayer callbacks update. setDataSource resets the
 * player and prepares it asynchronously, and the prepared callback starts playback by itself, so
 * nothing needs to call play afterwards. play reloads the last source from its beginning through
 * setDataSource. The completion callback decides whether the end was really reached, info events
 * go to the CompletionListener and errors to the ErrorListener.
 */
package com.melnodex.oldboy.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.melnodex.media.player.AudioEngine;

/**
 * AudioEngine on android.media.MediaPlayer.
 */
public class DefaultAudioEngine implements AudioEngine {

    private enum State { IDLE, PREPARING, PLAYING, PAUSED, STOPPED }

    /** Play that ends within this many ms of the duration counts as reaching the end. */
    private static final int END_TOLERANCE_MS = 3000;

    private final MediaPlayer mediaPlayer;
    /**
     * These flags are volatile because the getters below read them without taking the lock that
     * the other methods hold.
     */
    private volatile State state = State.IDLE;
    private volatile boolean prepared = false;
    private volatile boolean complete = false;
    private String source;

    private StateListener stateListener;
    private PrepareListener prepareListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;

    public DefaultAudioEngine() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                state = State.PLAYING;
                if (prepareListener != null) {
                    prepareListener.onPrepared(DefaultAudioEngine.this);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Example with END_TOLERANCE_MS 3000: a duration of 180000 and a position of
                // 178500 give 178500 >= 177000, so complete is true; a position of 100000 leaves
                // it false. A duration of 0 or less also counts as complete, and an engine that
                // was never prepared is never complete.
                int duration = prepared ? mp.getDuration() : 0;
                int position = prepared ? mp.getCurrentPosition() : 0;
                complete = prepared && (duration <= 0 || position >= duration - END_TOLERANCE_MS);
                state = State.STOPPED;
                if (stateListener != null) {
                    stateListener.onComplete(DefaultAudioEngine.this);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (completionListener != null) {
                    completionListener.onCompletion(DefaultAudioEngine.this, what, extra);
                }
                return true;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = State.STOPPED;
                prepared = false;
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // OnCompletion; with no errorListener the result is true as well.
                return errorListener == null || errorListener.onError(DefaultAudioEngine.this, what, extra);
            }
        });
    }

    @Override
    public synchronized void setDataSource(String path) throws Exception {
        source = path;
        complete = false;
        prepared = false;
        // MediaPlayer accepts setDataSource only in its idle state, so the reset must come first
        // or the call throws IllegalStateException.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(path);
        state = State.PREPARING;
        mediaPlayer.prepareAsync();
    }

    @Override
    public synchronized void play() {
        // With no source set, play does nothing; a failed reload is reported as error what 1,
        // extra 0.
        if (source == null) {
            return;
        }
        try {
            setDataSource(source);
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(this, 1, 0);
            }
        }
    }

    @Override
    public synchronized void pause() {
        if (state == State.PLAYING) {
            mediaPlayer.pause();
            state = State.PAUSED;
        }
    }

    @Override
    public synchronized void resume() {
        if (state == State.PAUSED) {
            mediaPlayer.start();
            state = State.PLAYING;
        }
    }

    @Override
    public synchronized void stop() {
        // The player is reset only from states that hold a source; clearing prepared afterwards
        // makes seekTo skip and makes getDuration and getCurrentPosition return 0.
        if (state == State.PLAYING || state == State.PAUSED || state == State.PREPARING) {
            mediaPlayer.reset();
        }
        prepared = false;
        state = State.STOPPED;
    }

    @Override
    public synchronized void seekTo(int msec) {
        // Seeks before preparation has finished are dropped, not queued.
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    @Override
    public boolean isPaused() {
        return state == State.PAUSED;
    }

    @Override
    public boolean isStopped() {
        // IDLE counts as stopped, so a new engine reports stopped before any source is set.
        return state == State.STOPPED || state == State.IDLE;
    }

    @Override
    public boolean isReady() {
        return prepared;
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public int getDuration() {
        // Returns 0 until the prepared callback has run for the current source.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    @Override
    public void setPrepareListener(PrepareListener listener) {
        prepareListener = listener;
    }

    @Override
    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }
}
