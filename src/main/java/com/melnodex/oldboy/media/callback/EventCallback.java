package com.melnodex.oldboy.media.callback;

import com.melnodex.oldboy.data.CommonBean;

/**
 * Track and progress events of the audio player, as the dance music lists hear them. isAudio is
 * true for the audio player.
 */
public interface EventCallback {

    void onBufferProgress(CommonBean bean, long playProgress, long bufferProgress, long progress,
                          long duration, boolean isPlaying, boolean isBuffering);

    void onBufferUpdate(boolean isAudio, long progress);

    void onBuffering(boolean isAudio);

    void onPlayError(boolean isAudio, int what, int extra, int errCode);

    void onSeekStart(boolean isAudio, long progress);

    void onDurationChanged(boolean isAudio, long duration);

    void onTrackChanged(boolean isAudio, CommonBean bean);

    void onPositionChanged(boolean isAudio, long position);

    void onTrackReset(boolean isAudio, CommonBean bean);

    void onPlaybackStopped();

    void onPauseChanged(boolean paused);

    void onIdle();
}
