/*
 * Callback shapes for HTTP results: one delivers data, one separates a success with data from an
 * empty result, and one reports an HttpError.
 */
package com.melnodex.oldboy.network;

import com.melnodex.oldboy.base.http.HttpError;

public interface HttpCallbacks<T> {

    interface DataCallback<T> {
        void onData(T t);
    }

    interface ResultCallback<T> {

        void onSuccess(T data);

        void onEmpty();
    }

    /**
     * HTTP 失败回调
     */
    interface ErrorCallback {
        /**
         * http或者自定义错误回调
         */
        void onError(final HttpError error);
    }
}
