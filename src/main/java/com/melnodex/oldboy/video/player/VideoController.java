/*
 * Contract between a video player and its control overlay. The player is attached with
 * setVideoPlayer and read back with getVideoPlayer. Duration, buffering, play state, volume, title
 * and full-screen mode are pushed in through the other methods, and onDestroy ends the overlay's
 * life.
 */
package com.melnodex.oldboy.video.player;

import android.view.View;

import com.melnodex.oldboy.media.data.PlayState;

public interface VideoController {

    void setVideoPlayer(VideoPlayer videoPlayer);

    /**
     * 重置视频播放的各种视图
     */
    void resetState();

    /**
     * 视频播放缓冲进度
     */
    void onBufferingUpdate(int position);

    /**
     * 是否全屏播放
     */
    void setFullScreen(boolean fullScreen);

    /**
     * 析构方法
     */
    void onDestroy();

    /**
     * 获取播放中断的位置
     */
    int getVideoPosition();

    void setVolume(int volume);

    void setVisible(boolean visibility);

    void setTitle(String title);

    void showAd();

    VideoPlayer getVideoPlayer();

    void setDuration(int duration);

    void setPlayState(PlayState playState);

    View getPlugin();
}
