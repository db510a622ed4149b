package com.melnodex.oldboy.video.player;

import com.melnodex.oldboy.data.type.SourceType;

/**
 * 视频播放列表控制器
 */
public interface PlayListController {

    void playPrevious();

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

    void resumePlayback();

    void pausePlayback();

    void loadAD();

    void release();

}
