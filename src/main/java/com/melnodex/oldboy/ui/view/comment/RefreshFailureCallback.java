/*
 * Handles a failed post refresh request by showing the same fixed refresh-failed toast, whatever
 * the HttpError holds.
 */
package com.melnodex.oldboy.ui.view.comment;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class RefreshFailureCallback implements HttpCallbacks.ErrorCallback {
    final PostDetailFragment fragment;

    RefreshFailureCallback(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpError error) {
        ToastUtils.show("刷新失败");
    }
}
