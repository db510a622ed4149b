/*
 * Error side of the request that opens a comment's source post. It closes the loading dialog and
 * shows a failure toast, without checking whether the activity is still there.
 */
package com.melnodex.oldboy.ui.view.comment;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class PostDetailErrorCallback implements HttpCallbacks.ErrorCallback {

    final CommentDetailFragment.LookAtSourceListener owner;

    PostDetailErrorCallback(CommentDetailFragment.LookAtSourceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(HttpError httpError) {
        owner.fragment.dismissLoadingDialog();
        ToastUtils.showToast("打开页面失败");
    }
}
