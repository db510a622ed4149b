package com.melnodex.oldboy.ui.view.frg;

import org.json.JSONObject;

import com.melnodex.oldboy.network.HttpCallbacks;

/**
 * Successful responses go to parseTabs. Empty responses leave the album view unchanged.
 */
class AlbumHomeResponseCallback implements HttpCallbacks.ResultCallback<JSONObject> {

    final AlbumHomeFrg owner;

    AlbumHomeResponseCallback(AlbumHomeFrg frg) {
        owner = frg;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        owner.parseTabs(jsonObject);
    }

    @Override
    public void onEmpty() {

    }
}
