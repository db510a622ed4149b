package com.melnodex.oldboy.video.player;

import com.melnodex.oldboy.data.type.SourceType;

/**
 * 视频播放列表控制器
 */
public interface PlayListController {

    void playPrevious();

    /**
     * Pauses the video when it plays, plays it when paused.
     */
    void togglePlay();

    void next();

    void setPlayIndex(int position);

    boolean isPlaying();

    boolean isAdPlaying();

    void seekToIndex(int position);

    /**
     * 获得视频播放视图对象
     */
    VideoPlayerView createVideoView(VideoPlayer2 videoPlayer, SourceType source);

    /**
     * The countdown tick calls this once its count reaches zero. ItemClickListener switches with
     * setPlayIndex instead.
     */
    void autoPlayNext();

    /**
     * True when the current video may be cast to a TV.
     */
    boolean canCast();

    void resumePlayback();

    void pausePlayback();

    /**
     * Leaves the player screen.
     */
    void exit();

    void loadAD();

    void release();

}
