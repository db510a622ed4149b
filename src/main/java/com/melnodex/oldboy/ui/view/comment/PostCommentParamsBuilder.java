/*
 * Fills an upload report with the comment's target and text, posts it synchronously to the comment
 * endpoint, and returns the outcome as an upload result. The target key depends on the fragment's
 * comment type. SendCommentCallback handles the reply and writes its outcome into one-element
 * arrays, which are read back after the call.
 */
package com.melnodex.oldboy.ui.view.comment;

import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.Uploader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PostCommentParamsBuilder implements Uploader.ReportCallback {
    final PostDetailFragment.SendCommentClickListener owner;

    PostCommentParamsBuilder(PostDetailFragment.SendCommentClickListener owner) {
        this.owner = owner;
    }

    @Override
    public Uploader.UploadResult report(JSONObject report) {
        PostDetailFragment fragment = owner.fragment;
        // If the post, comment type or edit box is missing, nothing is sent: the progress dialog
        // is closed and a failed result with no message is returned.
        if (fragment.post != null && fragment.commentType != null && fragment.commentEditText != null) {
            // 发送到服务器
            int suid = -1;
            if (fragment.post.getUser() != null) {
                suid = fragment.post.getUser().getSuid();
            }

            try {
                // Every type sends the post's id and only the key name changes; for example, a PIC
                // target becomes to_pic_id.
                switch (fragment.commentType) {
                    case POST: {
                        report.put("to_post_id", fragment.post.getId());
                        break;
                    }
                    case PIC: {
                        report.put("to_pic_id", fragment.post.getId());
                        break;
                    }
                    case VIDEO: {
                        report.put("to_video_id", fragment.post.getId());
                        break;
                    }
                    case COMMENT: {
                        report.put("to_comment_id", fragment.post.getId());
                        break;
                    }
                }

                report.put("text", fragment.commentEditText.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final HashMap<String, String> params = new HashMap<>();
            params.put("data", report.toString());

            // One-element arrays let the callbacks hand values back, because lambdas and inner
            // classes can only capture effectively final locals.
            final boolean[] successFlags = new boolean[1];
            final String[] messages = new String[1];
            RequestFactory.newStringRequest().syncJsonPost(ApiEndpoints.getCommentRequest(suid), params, new SendCommentCallback(this, successFlags, messages), error -> {
                successFlags[0] = false;
                messages[0] = "服务器连接失败";

                fragment.dismissProgressDialog();
            });

            // Reading these right after the call relies on syncJsonPost running a callback before
            // it returns. If neither callback ran, the result is false with a null message.
            return new Uploader.UploadResult(successFlags[0], messages[0]);
        } else {
            fragment.dismissProgressDialog();
            return new Uploader.UploadResult(false, null);
        }
    }
}
