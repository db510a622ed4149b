/*
 * Data callback for a feed request that clears isLoading before parseResponse runs; append is
 * fixed per instance, so each request mode gets its own listener.
 */
package com.melnodex.oldboy.ui.base;

import org.json.JSONObject;

import com.melnodex.oldboy.network.HttpCallbacks;

class FeedSuccessListener implements HttpCallbacks.DataCallback<JSONObject> {
    final BaseFeedFragment fragment;
    final boolean append;

    FeedSuccessListener(BaseFeedFragment frg, boolean append) {
        fragment = frg;
        this.append = append;
    }

    @Override
    public void onData(JSONObject json) {
        fragment.isLoading = false;
        fragment.parseResponse(json, append);
    }
}
