/*
 * Passes the JSON from an HTTP data callback straight to the home fragment's onDataLoaded, so all
 * handling stays in HomeFrg.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.network.HttpCallbacks;

import org.json.JSONObject;

class HomeDataListener implements HttpCallbacks.DataCallback<JSONObject> {
    final HomeFrg frg;

    HomeDataListener(HomeFrg _frg) {
        this.frg = _frg;
    }

    @Override
    public void onData(JSONObject jsonObject) {
        frg.onDataLoaded(jsonObject);
    }
}
