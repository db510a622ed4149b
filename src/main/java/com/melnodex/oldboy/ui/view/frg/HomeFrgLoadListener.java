/*
 * Passes a successful JSON response straight to HomeFrg.onDataLoaded. An empty result is ignored,
 * so the screen stays as it was.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.network.HttpCallbacks;

import org.json.JSONObject;

class HomeFrgLoadListener implements HttpCallbacks.ResultCallback<JSONObject> {
    @Override
    public void onSuccess(JSONObject data) {
        homeFrg.onDataLoaded(data);
    }

    final HomeFrg homeFrg;

    HomeFrgLoadListener(HomeFrg homeFrg) {
        this.homeFrg = homeFrg;
    }

    @Override
    public void onEmpty() {

    }
}
