/*
 * Closes the loading dialog after a failed comment-detail request and picks which message to show.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.ui.widget.LoadingDialog;

class LoadDetailErrorCallback implements HttpCallbacks.ErrorCallback {
    final UserCommentFragment fragment;

    LoadDetailErrorCallback(UserCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpError error) {
        LoadingDialog.dismissLoading();
        // The server text is shown only when it contains "删除" (deleted); any other or null message
        // becomes the generic "failed to open page".
        if (error.getMessage() == null || !error.getMessage().contains("删除")) {
            ToastUtils.show("打开页面失败");
        } else {
            ToastUtils.show(error.getMessage());
        }
    }
}
