package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.network.HttpCallbacks;

import org.json.JSONObject;

/**
 * Success callback that hands the response straight to onHomeDataLoaded.
 */
class HomeFrgDataListener implements HttpCallbacks.SuccessListener<JSONObject> {
    @Override
    public void onSuccess(JSONObject data) {
        homeFrg.onHomeDataLoaded(data);
    }

    final HomeFrg homeFrg;

    HomeFrgDataListener(HomeFrg homeFrg) {
        this.homeFrg = homeFrg;
    }
}
