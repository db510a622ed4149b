package com.melnodex.oldboy.video.player;

/**
 * 视频播放器控制器
 */
public interface VideoControllerView {

}
