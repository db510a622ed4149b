/*
 * Forwards an async form post's failure or response to the caller's callback. With no callback, a
 * failure is dropped and the response is closed here, so its connection is released.
 */
package com.melnodex.oldboy.network.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class FormCallbackWrapper implements Callback {
    final HttpClient2 owner;
    final Callback callback;

    FormCallbackWrapper(HttpClient2 oc, Callback savedCallback) {
        owner = oc;
        callback = savedCallback;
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
