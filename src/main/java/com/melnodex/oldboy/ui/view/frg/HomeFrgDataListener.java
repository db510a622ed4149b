package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.network.HttpCallbacks;

import org.json.JSONObject;

/**
 * Success callback that hands the response straight to onDataLoaded.
 */
class HomeFrgDataListener implements HttpCallbacks.DataCallback<JSONObject> {
    @Override
    public void onData(JSONObject data) {
        homeFrg.onDataLoaded(data);
    }

    final HomeFrg homeFrg;

    HomeFrgDataListener(HomeFrg homeFrg) {
        this.homeFrg = homeFrg;
    }
}
