/*
 * Error callback for loadData: clears loading and passes the error on with isRefresh true, without
 * changing the screen, so the current content stays visible.
 */
package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class LoadableRefreshErrorListener implements HttpCallbacks.ErrorCallback {
    final LoadableFrg fragment;

    LoadableRefreshErrorListener(LoadableFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpError error) {
        fragment.loading = false;
        fragment.onRequestError(error, true);
    }
}
