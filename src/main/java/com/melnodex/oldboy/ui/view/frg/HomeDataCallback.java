package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.network.HttpCallbacks;

import org.json.JSONObject;

/**
 * Passes a successful home response to HomeFrg.onDataLoaded; an empty response does
 * nothing.
 */
class HomeDataCallback implements HttpCallbacks.ResultCallback<JSONObject> {
    final HomeFrg frg;

    HomeDataCallback(HomeFrg frg) {
        this.frg = frg;
    }

    @Override
    public void onSuccess(JSONObject data) {
        this.frg.onDataLoaded(data);
    }

    @Override
    public void onEmpty() {
    }
}
