/*
 * Result callback that doRequest uses. Success clears loading and handles the JSON with isRefresh
 * false whatever append holds. append carries doRequest's isRefresh, and an empty result shows the
 * loading screen only when it is true and no content has loaded.
 */
package com.melnodex.oldboy.ui.base;

import org.json.JSONObject;

import com.melnodex.oldboy.network.HttpCallbacks;

class LoadableRequestListener implements HttpCallbacks.ResultCallback<JSONObject> {
    final LoadableFrg fragment;
    final boolean append;

    LoadableRequestListener(LoadableFrg fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onSuccess(JSONObject json) {
        fragment.loading = false;
        fragment.handleResponse(json, false);
    }

    @Override
    public void onEmpty() {
        if (append && !fragment.dataLoaded) {
            fragment.setState(LoadableFrg.STATE_LOADING);
        }
    }
}
