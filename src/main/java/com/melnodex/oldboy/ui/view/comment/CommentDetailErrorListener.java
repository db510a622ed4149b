/*
 * Error callback for opening a comment's source; for any HttpError it dismisses the fragment's
 * loading dialog through the host listener and shows a failure toast.
 */
package com.melnodex.oldboy.ui.view.comment;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class CommentDetailErrorListener implements HttpCallbacks.ErrorCallback {
    final CommentDetailFragment.LookAtSourceListener host;
    CommentDetailErrorListener(CommentDetailFragment.LookAtSourceListener host) { this.host = host; }

    @Override
    public void onError(HttpError httpError) {
        host.fragment.dismissLoadingDialog();
        ToastUtils.showMessage("打开页面失败");
    }
}
