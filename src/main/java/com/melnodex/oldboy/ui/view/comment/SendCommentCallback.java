/*
 * Handles the server's reply to a new comment. It parses the reply, records success or the error
 * message into the arrays shared with PostCommentParamsBuilder, and on success inserts the new
 * comment at the top of the fragment's list. The UI work then runs on the main thread: it closes
 * the progress dialog, shows a toast, sends an analytics event, refreshes the adapter, clears the
 * input and the picked media, and posts a CommentAddEvent.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.CommentAddEvent;
import com.melnodex.oldboy.data.bean.SendCommentResponseData;
import com.melnodex.oldboy.data.bean.list.PostDetailCommentListWrapper;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.utils.AppUtils;

import java.util.HashMap;

class SendCommentCallback implements HttpCallbacks.ResultCallback<String> {
    final PostCommentParamsBuilder owner;
    final boolean[] successFlags;
    final String[] messages;

    SendCommentCallback(PostCommentParamsBuilder owner, boolean[] successFlags, String[] messages) {
        this.owner = owner;
        this.successFlags = successFlags;
        this.messages = messages;
    }

    @Override
    public void onSuccess(String response) {
        PostDetailFragment fragment = owner.owner.fragment;
        SendCommentResponseData comment = null;
        // Any parse failure is swallowed and handled like an empty reply, which gives the generic
        // send-failure message.
        try {
            comment = JSON.parseObject(response, SendCommentResponseData.class);
        } catch (Exception e) {
        }
        if (comment == null) {
            successFlags[0] = false;
            messages[0] = "发送失败";
            fragment.dismissProgressDialog();
            return;
        }

        // A non-zero code is a server-side rejection. Its message is toasted when present and
        // becomes the result message, which may be null.
        if (comment.getCode() != 0) {
            if (!TextUtils.isEmpty(comment.getMsg())) {
                ToastUtils.show(comment.getMsg());
            }
            successFlags[0] = false;
            messages[0] = comment.getMsg();
            fragment.dismissProgressDialog();
            return;
        }

        successFlags[0] = true;
        messages[0] = "评论成功";

        // The insert happens before the runnable is posted, so the event below reads index 0 as
        // this new comment.
        fragment.list.addData(0, fragment.buildLocalComment(comment.getRet()));
        final int id = fragment.post.getId();
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dismissProgressDialog();
                ToastUtils.show("评论成功，正在审核");

                HashMap<String, String> params = new HashMap<>();
                params.put("click", "comment_success");
                params.put("id", id+"");
                UmengAnalytics.Ins_Analytics.sendEvent("post_detail_page", params);

                if (fragment.adapter != null) {
                    // When hot comments exist, the adapter's hot section starts at 0 and the full
                    // section starts at the hot count; for example, 2 hot comments put the full
                    // section at index 2.
                    if(((PostDetailCommentListWrapper)fragment.list).getHotCommentSize() > 0){
                        ((PostCommentAdapter)fragment.adapter).setHotIndex(0);
                        ((PostCommentAdapter)fragment.adapter).setAllIndex(((PostDetailCommentListWrapper)fragment.list).getHotCommentSize());
                    }
                    ((PostCommentAdapter)fragment.adapter).notifyDataSetChanged();
                }
                if (fragment.commentEditText != null) {
                    fragment.commentEditText.setText("");
                }

                AppUtils.hideSoftInput(fragment.getActivity());
                if (fragment.mediaList != null && fragment.mediaAdapter != null) {
                    fragment.mediaList.clear();
                    fragment.mediaAdapter.notifyDataSetChanged();
                }

                // Posts the post id, the comment type's name and the first list item, which is the
                // comment inserted above.
                EventBus.post(new CommentAddEvent(id, fragment.commentType.name(), ((PostDetailCommentListWrapper)fragment.list).getListData(0)));
            }
        });
    }

    @Override
    public void onEmpty() {

    }
}
