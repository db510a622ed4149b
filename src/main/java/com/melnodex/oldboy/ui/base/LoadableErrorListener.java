/*
 * Error callback for doRequest: clears loading, switches to the failed screen only when no content
 * has loaded yet, then reports the error with isRefresh false.
 */
package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class LoadableErrorListener implements HttpCallbacks.ErrorCallback {
    final LoadableFrg fragment;

    LoadableErrorListener(LoadableFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpError error) {
        fragment.loading = false;
        if (!fragment.dataLoaded) {
            fragment.setState(LoadableFrg.STATE_FAILED);
        }
        fragment.onRequestError(error, false);
    }
}
