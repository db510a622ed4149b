/*
 * Declares the playback operations a controller offers: loading a playlist, pause, resume, stop,
 * track stepping, seeking, duration and state queries, and release of the Android MediaPlayer.
 */
package com.melnodex.oldboy.media.player;

import android.media.MediaPlayer;

import com.melnodex.oldboy.data.list.CurPlaylist;

public interface PlaybackController {

    void reload(CurPlaylist playlist);

    void resume();

    void pause();

    void stop();

    boolean next();

    void release();

    void togglePause();

    boolean previous();

    boolean isPrepared();

    int getDuration();

    boolean seekTo(int pos);

    boolean isPlaying();

    MediaPlayer getMediaPlayer();

    void onDestroy();
}
