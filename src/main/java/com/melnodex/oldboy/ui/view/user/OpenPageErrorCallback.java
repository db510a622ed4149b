/*
 * Handles a failed comment-detail fetch started by a message tap: it hides the owning fragment's
 * loading indicator and shows a toast saying the page could not be opened.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

/**
 * Error callback — fetch failed.
 */
class OpenPageErrorCallback implements HttpCallbacks.ErrorCallback {
    final MessageItemClickListener owner;

    OpenPageErrorCallback(MessageItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(HttpError error) {
        owner.fragment.hideLoading();
        ToastUtils.show("打开页面失败");
    }
}
