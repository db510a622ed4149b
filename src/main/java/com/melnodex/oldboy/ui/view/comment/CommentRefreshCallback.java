/*
 * Handles the response to a comment refresh request. It parses the body into a CommentBean
 * response and reports failures with a toast. On success it hands the comment on through the event
 * bus instead of updating any view itself.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.text.TextUtils;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.CommentUpdateEvent;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.parser.CommentParser;
import com.melnodex.oldboy.network.HttpCallbacks;

class CommentRefreshCallback implements HttpCallbacks.ResultCallback<String> {

    final CommentDetailFragment fragment;

    CommentRefreshCallback(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onSuccess(String s) {
        // Bails out when the fragment has no activity, so a response that arrives after the
        // fragment is detached is neither parsed nor toasted.
        if (fragment.getSafeActivity() == null) {
            return;
        }
        BaseResponse<CommentBean> response = CommentParser.getInstance().parse(s);
        if (response == null) {
            ToastUtils.showToast("刷新失败");
            return;
        }
        if (!response.isSuccess()) {
            // A server message is preferred; a null or empty one falls back to the generic refresh
            // failure text.
            if (!TextUtils.isEmpty(response.getMsg())) {
                ToastUtils.showToast(response.getMsg());
            } else {
                ToastUtils.showToast("刷新失败");
            }
            return;
        }
        // The refreshed comment is broadcast rather than applied here. It goes out under the
        // comment-only list id 999999984, which PostDetailFragment matches against its rows
        // whatever list it shows.
        EventBus.post(new CommentUpdateEvent(999999984, response.getData()));
    }

}
