/*
 * Result-style success path for a system-message request. It clears the fragment's loading flag
 * and passes the reply to parseResponse with the refresh flag captured when the request was made.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.network.HttpCallbacks;

import org.json.JSONObject;

/**
 * Success callback for system message — resets loading state.
 */
class SystemMessageResponseCallback implements HttpCallbacks.ResultCallback<JSONObject> {
    final SystemMessageFrg fragment;
    final boolean refresh;

    SystemMessageResponseCallback(SystemMessageFrg fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(JSONObject ret) {
        fragment.isLoading = false;
        fragment.parseResponse(ret, refresh);
    }

    @Override
    public void onEmpty() {

    }
}
