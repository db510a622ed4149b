/*
 * Error callback for a feed request; it clears isLoading before calling onLoadFailed, so the flag
 * is already off when that runs, and the HttpError itself is not passed on.
 */
package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class FeedErrorListener implements HttpCallbacks.ErrorCallback {
    final BaseFeedFragment fragment;

    FeedErrorListener(BaseFeedFragment frg) {
        fragment = frg;
    }

    @Override
    public void onError(HttpError error) {
        fragment.isLoading = false;
        fragment.onLoadFailed(null);
    }
}
