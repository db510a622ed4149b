/*
 * Wraps a MediaPlayer that open creates afresh for each source, turning its callbacks into
 * BasePlayer states and passing them on to the Listener. start and pause record targetState
 * whether or not the player is ready, and onPrepared and the end of buffering apply it again, so
 * start() called right after open begins playback once preparation ends. A buffering start moves
 * the state back to STATE_PREPARING, which blocks seeks and duration and position reads until
 * buffering ends. stop releases the player, so open must be called before playing again.
 */
package com.melnodex.oldboy.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

/**
 * BasePlayer over android.media.MediaPlayer. Calls made before the source is prepared (start,
 * pause) are kept as the target state and applied once it is.
 */
public class MediaPlayerWrapper extends BasePlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    private MediaPlayer mediaPlayer;

    /**
     * The state the caller last asked for: STATE_PLAYING or STATE_PAUSED from start and pause,
     * STATE_IDLE after stop, STATE_COMPLETED after the end of playback.
     */
    private int targetState = STATE_IDLE;

    /**
     * Kept so that open can attach it to every new MediaPlayer; when it is set before open there
     * is no player to take it yet.
     */
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        this.seekCompleteListener = l;
        if (mediaPlayer != null) {
            mediaPlayer.setOnSeekCompleteListener(l);
        }
    }

    /**
     * Opens uri and prepares it; playback starts once prepared when start() was called.
     */
    public void open(Context context, Uri uri, Surface surface) throws Exception {
        // Frees any earlier player; release also sets STATE_IDLE, which is the state that stays if
        // setDataSource throws below.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setDataSource(context, uri);
        mediaPlayer.prepareAsync();
        setState(STATE_PREPARING);
    }

    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** The state the caller asked for last (STATE_PLAYING after start()). */
    public int getTargetState() {
        return targetState;
    }

    /**
     * True only in STATE_PREPARED, STATE_PAUSED, STATE_PLAYING and STATE_COMPLETED, and only while
     * a player exists.
     */
    private boolean isInPlaybackState() {
        int state = getState();
        return mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        }
        // Set even when the player is not ready: start() during STATE_PREPARING stores
        // STATE_PLAYING, and onPrepared then calls start again.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // The player's own isPlaying is checked, so pausing a completed or already paused source
        // changes nothing.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return isInPlaybackState();
    }

    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void stop() {
        if (isInPlaybackState()) {
            mediaPlayer.stop();
        }
        // Leaves the wrapper with no MediaPlayer and in STATE_IDLE, so every later call except
        // open is skipped.
        targetState = STATE_IDLE;
        release();
    }

    /** Drops the current source; the wrapper can be opened again. */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        setState(STATE_IDLE);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setState(STATE_IDLE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The state is set before the listener is called, so the listener already sees
        // STATE_PREPARED through getState.
        setState(STATE_PREPARED);
        if (listener != null) {
            listener.onPrepared(this);
        }
        // Applies a start() that was asked for while the source was still preparing.
        if (targetState == STATE_PLAYING) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Setting the target to STATE_COMPLETED keeps a late buffering end from restarting
        // playback.
        targetState = STATE_COMPLETED;
        setState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(STATE_ERROR);
        // With no listener this returns false, and MediaPlayer then calls onCompletion, which
        // moves the state on to STATE_COMPLETED.
        return listener != null && listener.onError(this, what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(STATE_PREPARING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mediaPlayer != null) {
            // Example: a target of STATE_PLAYING while the player stalled after buffering first
            // reports STATE_PAUSED, then start() reports STATE_PLAYING.
            setState(mediaPlayer.isPlaying() ? STATE_PLAYING : STATE_PAUSED);
            if (targetState == STATE_PLAYING && !mediaPlayer.isPlaying()) {
                start();
            } else if (targetState == STATE_PAUSED) {
                pause();
            }
        }
        if (listener != null) {
            listener.onInfo(this, what, extra);
        }
        // Every info event is reported as handled, including the buffering ones that changed the
        // state above.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(this, width, height);
        }
    }
}
