/*
 * Result callback for loadData: on success it clears loading and hands the JSON to handleResponse
 * with isRefresh true, which then applies the parsed state; onEmpty changes nothing.
 */
package com.melnodex.oldboy.ui.base;

import org.json.JSONObject;

import com.melnodex.oldboy.network.HttpCallbacks;

class LoadableRefreshSuccessListener implements HttpCallbacks.ResultCallback<JSONObject> {
    final LoadableFrg fragment;

    LoadableRefreshSuccessListener(LoadableFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        fragment.loading = false;
        fragment.handleResponse(json, true);
    }

    @Override
    public void onEmpty() {

    }
}
