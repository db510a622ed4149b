package com.melnodex.oldboy.media.data;

/**
 * States of the video player, from preparing (or the pre-roll ad) to the end of play.
 * VIDEO_TAKE_OFF is a video that the server has taken down.
 */
public enum PlayState {
    PREPAREING,
    ADSHOW,
    PREPARED,
    BUFFERING,
    PLAYING,
    PAUSED,
    STOPPED,
    COMPLETED,
    ERROR,
    VIDEO_TAKE_OFF
}
