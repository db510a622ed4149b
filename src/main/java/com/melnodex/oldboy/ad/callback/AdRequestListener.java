/*
 * Callback for the start, success (with a props string) or failure of an ad request.
 */
package com.melnodex.oldboy.ad.callback;

public interface AdRequestListener {

    void onRequest();

    void onSuccess(String props);

    void onError(String errorCode, String errorMsg);
}
