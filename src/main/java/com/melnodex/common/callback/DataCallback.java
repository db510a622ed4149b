package com.melnodex.common.callback;

/**
 * The outcome of a background load: the data, or the reason it failed.
 */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onFailure(String msg);
}
