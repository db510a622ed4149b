/*
 * Handles a successful post refresh request. It first dismisses the fragment's progress dialog in
 * every case, then parses the JSON and either posts the refreshed post on the EventBus, tagged
 * with the fragment's listId, or shows a toast.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.text.TextUtils;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.parser.PostBeanParser;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.CommentUpdateEvent;
import com.melnodex.oldboy.network.HttpCallbacks;

/**
 * 动态评论刷新回调
 */
class PostDetailRefreshCallback implements HttpCallbacks.ResultCallback<String> {

    final PostDetailFragment fragment;

    PostDetailRefreshCallback(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String json) {
        fragment.dismissProgressDialog();
        // When the fragment has no activity, the method stops right after dismissing the dialog,
        // so nothing is parsed or shown.
        if (fragment.getSafeActivity() == null) return;
        BaseResponse<PostBean> baseResponse = PostBeanParser.getInstance().parseResponse(json);
        // An unparseable response shows the same refresh-failed toast as a network error.
        if (baseResponse == null) {
            ToastUtils.show("刷新失败");
            return;
        }
        if (baseResponse.isSuccess()) {
            CommentUpdateEvent createCommentEvent = new CommentUpdateEvent(fragment.listId, baseResponse.getData());
            EventBus.post(createCommentEvent);
        } else {
            // A server failure shows its message only when the message is non-empty.
            if (!TextUtils.isEmpty(baseResponse.getMsg())) {
                ToastUtils.show(baseResponse.getMsg());
            }
        }
    }

    @Override
    public void onEmpty() {
    }

}
