/*
 * Error side of the comment refresh request: any HTTP error, whatever its details, ends in the
 * same refresh failure toast that the result callback uses.
 */
package com.melnodex.oldboy.ui.view.comment;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class CommentRefreshErrorCallback implements HttpCallbacks.ErrorCallback {

    final CommentDetailFragment fragment;

    CommentRefreshErrorCallback(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpError httpError) {
        ToastUtils.showToast("刷新失败");
    }
}
