/*
 * Fills the upload's JSON payload with the reply fields and the comment text from the fragment,
 * then posts it as the "data" form field to the comment endpoint. The outcome written by the two
 * callbacks is turned into an UploadResult. Without a comment or an edit text it dismisses the
 * sending dialog and reports failure without making any request.
 */
package com.melnodex.oldboy.ui.view.comment;

import com.melnodex.base.log.AppLog;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.Uploader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class CommentReplyRequestBuilder implements Uploader.ReportCallback {

    final CommentDetailFragment.SendCommentClickListener holder;

    CommentReplyRequestBuilder(CommentDetailFragment.SendCommentClickListener holder) {
        this.holder = holder;
    }

    @Override
    public Uploader.UploadResult report(JSONObject jsonObject) {
        if (holder.fragment.comment == null || holder.fragment.commentEditText == null) {
            holder.fragment.dismissSendingDialog();
            return new Uploader.UploadResult(false, null);
        }
        // -1 goes to the endpoint when the viewed comment has no user.
        int uid = -1;
        if (holder.fragment.comment.getUser() != null) {
            uid = holder.fragment.comment.getUser().getSuid();
        }
        try {
            // reply_cmtid is added only for a reply to another comment. A null target, a
            // non-positive id or the viewed comment's own id leaves just to_comment_id, and
            // reply_suid also needs a positive suid.
            if (holder.fragment.replyTarget != null && holder.fragment.replyTarget.getId() > 0 && holder.fragment.replyTarget.getId() != holder.fragment.comment.getId()) {
                jsonObject.put("reply_cmtid", holder.fragment.replyTarget.getId());
                if (holder.fragment.replyTarget.getUser() != null && holder.fragment.replyTarget.getUser().getSuid() > 0) {
                    jsonObject.put("reply_suid", holder.fragment.replyTarget.getUser().getSuid());
                }
            }
            jsonObject.put("to_comment_id", holder.fragment.comment.getId());
            jsonObject.put("text", holder.fragment.commentEditText.getText().toString());
        } catch (JSONException e) {
            // A JSON failure is only logged, and the request still goes out with whatever fields
            // were put before it.
            AppLog.error("CommentDetailFragment", "reportToServer: " + e.getMessage());
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("data", jsonObject.toString());
        // One-element arrays let the callbacks write results, because captured locals must be
        // effectively final. If neither callback writes them, the result is (false, null).
        boolean[] success = new boolean[1];
        String[] message = new String[1];
        // The outcome reaches the UI only through these callbacks. The BuildResult below carries
        // the success and message they record.
        RequestFactory.newStringRequest().syncJsonPost(ApiEndpoints.getCommentRequest(uid), paramsMap,
                new CommentSubmitCallback(this, success, message),
                error -> {
                    success[0] = false;
                    message[0] = "服务器连接失败";
                    holder.fragment.dismissSendingDialog();
                });
        return new Uploader.UploadResult(success[0], message[0]);
    }

}
