/*
 * Declares the events a player sends to one listener: buffer state with position and error id,
 * pause and playing state, next item, bean change and preparation, download and play progress,
 * duration, file length and play start.
 */
package com.melnodex.oldboy.media.callback;

import com.melnodex.oldboy.data.CommonBean;

/**
 * Play events of AudioPlayerImpl. isVideo is false for the audio player.
 */
public interface PlayCallback {

    void onBufferStatus(boolean isVideo, int state, int position, int errorId);

    void onPlayingState(boolean pause);

    void onPlayNext();

    void onPauseState(boolean pause);

    void onBeanChanged(boolean isVideo, CommonBean bean);

    void onDownloadProgress(boolean isVideo, long downloadLength);

    void onPlayProgress(boolean isVideo, long playTime);

    void onDurationChanged(boolean isVideo, long duration);

    void onFileLength(boolean isVideo, long fileLength);

    void onPlayStart();

    void onPlayPrepared(boolean isVideo, CommonBean bean);
}
