package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

/**
 * The liked videos could not be fetched: the strip is hidden while it has nothing to show.
 */
class LikedVideosErrorCallback implements HttpCallbacks.ErrorCallback {
    final MineHomeFrg fragment;

    LikedVideosErrorCallback(MineHomeFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpError error) {
        if (fragment.favoriteRecycler != null && fragment.favoriteList.isEmpty()) {
            fragment.favoriteRecycler.setVisibility(View.GONE);
        }
    }
}
