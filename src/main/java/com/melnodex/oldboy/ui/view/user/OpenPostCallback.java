/*
 * Opens the post a comment belongs to once its detail request returns. The JSON is parsed by
 * PostBeanParser; a successful response with data starts PostDetailActivity, and every other
 * outcome ends in a toast.
 */
package com.melnodex.oldboy.ui.view.user;

import android.text.TextUtils;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.data.parser.PostBeanParser;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.ui.view.comment.PostDetailActivity;
import com.melnodex.oldboy.ui.widget.LoadingDialog;

class OpenPostCallback implements HttpCallbacks.ResultCallback<String> {
    final UserCommentFragment fragment;

    OpenPostCallback(UserCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String json) {
        LoadingDialog.dismissLoading();
        // The fragment may have lost its activity while the request ran; then nothing is shown.
        if (fragment.getSafeActivity() == null) {
            return;
        }
        PostBeanParser parser = PostBeanParser.getInstance();
        BaseResponse<PostBean> response = parser.parseResponse(json);

        // An unparseable body is treated as a missing post ("original post does not exist").
        if (response == null) {
            ToastUtils.show("原帖子不存在");
            return;
        }
        if (response.isSuccess() && response.getData() != null) {
            // 999999986 is the same list id UserCommentList passes to its superclass constructor.
            PostDetailActivity.start(fragment.getSafeActivity(), response.getData(), 999999986, CommentList.COMMENT_TYPE.POST);
        } else if (!TextUtils.isEmpty(response.getMsg())) {
            ToastUtils.show(response.getMsg());
        } else {
            ToastUtils.showToast("原帖子不存在");
        }
    }

    @Override
    public void onEmpty() {
    }
}
