package com.melnodex.common.callback;

/**
 * Told when an ad that the player showed is over.
 */
public interface AdCallback<T> {
    void onResult(T result, Object extra);
}
