/*
 * Handles the server's answer to a sent comment. It parses the body with fastjson and writes
 * success and a message into the arrays shared with CommentReplyRequestBuilder. On success it
 * inserts the new comment at the top of the fragment's list, then posts the UI work and the add
 * event through AppUtils.post.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.CommentAddEvent;
import com.melnodex.oldboy.data.bean.SendCommentResponseData;
import com.melnodex.oldboy.data.bean.list.CommentList;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.utils.AppUtils;

import java.util.HashMap;

class CommentSubmitCallback implements HttpCallbacks.ResultCallback<String> {
    /**
     * These arrays come from CommentReplyRequestBuilder.report, which reads element 0 of each
     * after the request call returns.
     */
    final CommentReplyRequestBuilder parent;
    final boolean[] success;
    final String[] message;

    CommentSubmitCallback(CommentReplyRequestBuilder parent, boolean[] success, String[] message) {
        this.parent = parent;
        this.success = success;
        this.message = message;
    }

    /**
     * An empty body writes nothing, so report sees the defaults false and null.
     */
    @Override
    public void onEmpty() {
    }

    @Override
    public void onSuccess(String s) {
        SendCommentResponseData data = null;
        // Any parse exception is swallowed and leaves data null, which is then handled as a send
        // failure.
        try {
            data = JSON.parseObject(s, SendCommentResponseData.class);
        } catch (Exception e) {
        }
        if (data == null) {
            success[0] = false;
            message[0] = "发送失败";
            parent.holder.fragment.dismissSendingDialog();
            return;
        }
        // A non-zero code is a rejection. Its message becomes the result message even when null or
        // empty, while a toast appears only for a non-empty one.
        if (data.getCode() != 0) {
            if (!TextUtils.isEmpty(data.getMsg())) {
                ToastUtils.showToast(data.getMsg());
            }
            success[0] = false;
            message[0] = data.getMsg();
            parent.holder.fragment.dismissSendingDialog();
            return;
        }
        success[0] = true;
        message[0] = "评论成功";
        // The list insert runs directly in this callback, before the posted UI work, so index 0
        // already holds the new comment when the event is built.
        parent.holder.fragment.list.addData(0, parent.holder.fragment.buildCommentBean(data.getRet()));
        AppUtils.post(new Runnable() {
            // The viewed comment's id is read when the Runnable is created, not when it runs.
            final int commentId = parent.holder.fragment.comment.getId();

            @Override
            public void run() {
                parent.holder.fragment.dismissSendingDialog();
                ToastUtils.showToast("评论成功，正在审核");
                HashMap<String, String> map = new HashMap<>();
                map.put("click", "comment_success");
                map.put("id", "" + commentId);
                UmengAnalytics.Ins_Analytics.sendEvent("comment_detail_page", map);
                if (parent.holder.fragment.adapter != null) {
                    parent.holder.fragment.adapter.notifyDataSetChanged();
                }
                if (parent.holder.fragment.commentEditText != null) {
                    parent.holder.fragment.commentEditText.setText("");
                }
                AppUtils.hideKeyboard(parent.holder.fragment.getActivity());
                if (parent.holder.fragment.selectedMedia != null && parent.holder.fragment.mediaAdapter != null) {
                    parent.holder.fragment.selectedMedia.clear();
                    parent.holder.fragment.mediaAdapter.notifyDataSetChanged();
                }
                // The list is cast to CommentList to read its first item, the comment added above.
                // The event carries that item with the viewed comment's id and the comment type's
                // name.
                EventBus.post(new CommentAddEvent(commentId, parent.holder.fragment.commentType.name(), ((CommentList) parent.holder.fragment.list).getListData(0)));
            }
        });
    }
}
