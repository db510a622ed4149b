package com.melnodex.oldboy.ui.view.frg;

import org.json.JSONObject;

import com.melnodex.oldboy.network.HttpCallbacks;

/**
 * Passes fetched data straight to parseTabs on the album home fragment.
 */
class AlbumHomeDataCallback implements HttpCallbacks.DataCallback<JSONObject> {

    final AlbumHomeFrg owner;

    AlbumHomeDataCallback(AlbumHomeFrg frg) {
        owner = frg;
    }

    @Override
    public void onData(JSONObject jsonObject) {
        owner.parseTabs(jsonObject);
    }
}
