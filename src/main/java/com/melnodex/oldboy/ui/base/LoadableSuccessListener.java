/*
 * Data callback from doRequest: clears loading before handleResponse, so parsing code may start
 * another request, and always handles the result as non-refresh.
 */
package com.melnodex.oldboy.ui.base;

import org.json.JSONObject;

import com.melnodex.oldboy.network.HttpCallbacks;

class LoadableSuccessListener implements HttpCallbacks.DataCallback<JSONObject> {
    final LoadableFrg fragment;

    LoadableSuccessListener(LoadableFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onData(JSONObject json) {
        fragment.loading = false;
        fragment.handleResponse(json, false);
    }
}
