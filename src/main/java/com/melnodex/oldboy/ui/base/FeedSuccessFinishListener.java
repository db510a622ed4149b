/*
 * Result callback for a feed request: on success it clears isLoading, then parses the JSON with
 * the append flag fixed at construction; onEmpty changes nothing.
 */
package com.melnodex.oldboy.ui.base;

import org.json.JSONObject;

import com.melnodex.oldboy.network.HttpCallbacks;

class FeedSuccessFinishListener implements HttpCallbacks.ResultCallback<JSONObject> {
    final BaseFeedFragment fragment;
    final boolean append;

    FeedSuccessFinishListener(BaseFeedFragment frg, boolean append) {
        fragment = frg;
        this.append = append;
    }

    @Override
    public void onSuccess(JSONObject json) {
        fragment.isLoading = false;
        fragment.parseResponse(json, append);
    }

    @Override
    public void onEmpty() {

    }
}
