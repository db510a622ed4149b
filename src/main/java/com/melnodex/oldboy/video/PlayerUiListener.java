package com.melnodex.oldboy.video;

/**
 * What a SimpleYoukuPlayer reports to its screen.
 */
public interface PlayerUiListener {

    /** The play position in ms, while playing. */
    void onProgress(int playProgress);

    void onComplete();

    void onPlayStart();

    void onPlayPause();

    void onPlayResume();

    void onBackClick();
}
