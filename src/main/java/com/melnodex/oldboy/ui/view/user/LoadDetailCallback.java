/*
 * Passes the raw comment-detail response to the fragment after closing the global loading dialog;
 * an empty result does nothing.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.ui.widget.LoadingDialog;

class LoadDetailCallback implements HttpCallbacks.ResultCallback<String> {
    final UserCommentFragment fragment;

    LoadDetailCallback(UserCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String content) {
        LoadingDialog.dismissLoading();
        // Parsing and navigation are left to the fragment.
        fragment.loadCommentDetail(content);
    }

    @Override
    public void onEmpty() {
    }
}
