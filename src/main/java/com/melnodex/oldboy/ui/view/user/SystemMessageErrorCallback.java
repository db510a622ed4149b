/*
 * On a failed system-message request, clears the fragment's loading flag so another load can
 * start, then reports the failure with a null message.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

/**
 * Error callback for system message.
 */
class SystemMessageErrorCallback implements HttpCallbacks.ErrorCallback {
    final SystemMessageFrg fragment;

    SystemMessageErrorCallback(SystemMessageFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpError error) {
        fragment.isLoading = false;
        fragment.onLoadFailed(null);
    }
}
