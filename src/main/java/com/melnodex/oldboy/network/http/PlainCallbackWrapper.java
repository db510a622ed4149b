/*
 * Forwards a GET call's failure or response to the caller's callback. With no callback, a failure
 * is dropped and the response is closed here, so the connection is released and nothing leaks.
 */
package com.melnodex.oldboy.network.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Forwards the results of a plain GET call to the given callback
 *
 */
class PlainCallbackWrapper implements Callback {
    final HttpClient2 owner;
    final Callback callback;

    PlainCallbackWrapper(HttpClient2 oc, Callback cb){
        owner = oc;
        callback = cb;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if(callback != null){
            callback.onFailure(call, e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if(callback != null){
            callback.onResponse(call, response);
        } else {
            response.close();
        }
    }
}
