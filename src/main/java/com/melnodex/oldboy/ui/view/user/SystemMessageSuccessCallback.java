/*
 * Data-style success path for a system-message request, doing the same as the result callback. It
 * clears the loading flag first so a follow-up load is allowed, then parses the reply with the
 * refresh flag captured at request time.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.network.HttpCallbacks;

import org.json.JSONObject;

/**
 * Success callback for system message list — dispatches to parseResponse.
 */
class SystemMessageSuccessCallback implements HttpCallbacks.DataCallback<JSONObject> {
    final SystemMessageFrg fragment;
    final boolean refresh;

    SystemMessageSuccessCallback(SystemMessageFrg fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onData(JSONObject data) {
        fragment.isLoading = false;
        fragment.parseResponse(data, refresh);
    }
}
