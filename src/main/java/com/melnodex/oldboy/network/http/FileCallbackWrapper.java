package com.melnodex.oldboy.network.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Forwards the results of a single file upload to the given callback
 *
 */
class FileCallbackWrapper implements Callback {
    final HttpClient2 owner;
    final Callback callback;

    FileCallbackWrapper(HttpClient2 oc, Callback cb) {
        owner = oc;
        callback = cb;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Results are forwarded as they are. Without a callback a response is closed here; with one, it owns
        // and closes the response.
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
