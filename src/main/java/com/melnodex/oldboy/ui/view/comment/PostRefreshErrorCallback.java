/*
 * Shows one fixed refresh-failed toast for any HTTP error while refreshing a post, ignoring the
 * error's details and the fragment's state.
 */
package com.melnodex.oldboy.ui.view.comment;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class PostRefreshErrorCallback implements HttpCallbacks.ErrorCallback {

    final PostDetailFragment fragment;

    PostRefreshErrorCallback(PostDetailFragment postDetailFragment) {
        fragment = postDetailFragment;
    }

    @Override
    public void onError(HttpError error) {
        ToastUtils.show("刷新失败");
    }

}
