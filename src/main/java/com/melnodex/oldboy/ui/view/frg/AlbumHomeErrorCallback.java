package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class AlbumHomeErrorCallback implements HttpCallbacks.ErrorCallback {

    final AlbumHomeFrg owner;

    AlbumHomeErrorCallback(AlbumHomeFrg frg) {
        owner = frg;
    }

    @Override
    public void onError(HttpError httpError) {
        // On error, parseTabs receives null, so it has to handle a missing response.
        owner.parseTabs(null);
    }
}
