/*
 * Receives the success and empty results of the illegal-content report request; both handlers do
 * nothing.
 */
package com.melnodex.oldboy.data.mgr;

import com.melnodex.oldboy.network.HttpCallbacks;

import org.json.JSONObject;

final class ReportSuccessCallback implements HttpCallbacks.ResultCallback<JSONObject> {
    @Override
    public void onSuccess(JSONObject response) {

    }

    @Override
    public void onEmpty() {

    }
}
