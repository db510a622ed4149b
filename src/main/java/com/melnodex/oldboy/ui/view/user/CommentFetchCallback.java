/*
 * Receives the fetched comment detail for a tapped message, hides the owning fragment's loading
 * indicator and passes the raw response string on to open the comment page.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.network.HttpCallbacks;

/**
 * Callback when comment detail is fetched.
 */
class CommentFetchCallback implements HttpCallbacks.ResultCallback<String> {
    final MessageItemClickListener owner;

    CommentFetchCallback(MessageItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String s) {
        owner.fragment.hideLoading();
        owner.fragment.openCommentDetail(s);
    }

    @Override
    public void onEmpty() {
    }
}
