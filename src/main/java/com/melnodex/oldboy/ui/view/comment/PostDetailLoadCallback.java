/*
 * Handles the source-post request. It parses a PostBean response and, on success, opens
 * PostDetailActivity for that post with list id 999999986 and the POST comment type. Otherwise it
 * explains the failure with a toast.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.text.TextUtils;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.data.parser.PostBeanParser;
import com.melnodex.oldboy.network.HttpCallbacks;

class PostDetailLoadCallback implements HttpCallbacks.ResultCallback<String> {

    final CommentDetailFragment.LookAtSourceListener owner;

    PostDetailLoadCallback(CommentDetailFragment.LookAtSourceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onSuccess(String s) {
        // The loading dialog is dismissed before the activity check, so it closes even when the
        // result is otherwise ignored.
        owner.fragment.dismissLoadingDialog();
        if (owner.fragment.getSafeActivity() == null) {
            return;
        }
        BaseResponse<PostBean> response = PostBeanParser.getInstance().parseResponse(s);
        if (response == null) {
            ToastUtils.showToast("原帖子不存在");
            return;
        }
        if (response.isSuccess()) {
            PostDetailActivity.start(owner.fragment.getSafeActivity(), response.getData(), 999999986, CommentList.COMMENT_TYPE.POST);
        } else {
            // A server message wins; without one, a long toast says the post does not exist.
            if (!TextUtils.isEmpty(response.getMsg())) {
                ToastUtils.showToast(response.getMsg());
            } else {
                ToastUtils.showLongToast("原帖子不存在");
            }
        }
    }

}
