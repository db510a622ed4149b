package com.melnodex.oldboy.media.callback;

/**
 * Tells when the audio player waits for data and when it goes on.
 */
public interface BufferCallback {

    void onBufferingBegin();

    void onBufferingEnd();
}
