/*
 * Closes the loading dialog after a failed open-post request and shows the error's own message, or
 * the generic "failed to open page" when that message is empty.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.ui.widget.LoadingDialog;

class OpenPostErrorCallback implements HttpCallbacks.ErrorCallback {
    final UserCommentFragment fragment;

    OpenPostErrorCallback(UserCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpError error) {
        LoadingDialog.dismissLoading();
        if (StringUtils.isEmpty(error.getMessage())) {
            ToastUtils.show("打开页面失败");
        } else {
            ToastUtils.show(error.getMessage());
        }
    }
}
