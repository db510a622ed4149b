/*
 * Playback control contract. prepare, start, pause, resume, stop, reset and release drive the
 * player, while isPrepared, getDuration, getPlayProgress and isPlaying report its state, and
 * seekTo reports with a boolean.
 */
package com.melnodex.oldboy.video.player;

/**
 * 视频播放器
 */
public interface VideoPlayer {

    //初始化播放器内容
    void prepare();

    //是否准备完成
    boolean isPrepared();

    //暂停
    void pause();

    //继续播放
    void resume();

    //重置
    void reset();

    void release();

    int getDuration();

    int getPlayProgress();

    boolean isPlaying();

    boolean seekTo(int progress);

    void start();

    void stop();

}
