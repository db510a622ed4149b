/*
 * Upload listener for sending a comment with media; it reaches the fragment through the click
 * listener's fragment field. Start and progress rewrite the progress dialog message with a
 * whole-number percentage, an error turns its numeric code into a toast and closes the dialog, and
 * completion saves a record time for the post.
 */
package com.melnodex.oldboy.ui.view.comment;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.network.Uploader;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.utils.SharedPrefsUtil;

/**
 * 上传回调
 */
class UploadProgressCallback implements Uploader.UploadListener {
    final PostDetailFragment.SendCommentClickListener fragment;

    UploadProgressCallback(PostDetailFragment.SendCommentClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemDone(int index, int total) {

    }

    @Override
    public void onProgress(long current, long total) {
        if (fragment.fragment.progressDialog != null) {
            // Integer percentage: a current of 512 against a total of 2048 gives 25.
            long progress = current * 100 / total;
            fragment.fragment.progressDialog.setMessage("正在发送(" + progress + "%)...");
        }
    }

    @Override
    public void onStart() {
        if (fragment.fragment.progressDialog != null) {
            fragment.fragment.progressDialog.setMessage("正在发送(0%)...");
        }
    }

    @Override
    public void onError(int code, Object msg) {
        // Without an activity, no toast is shown and the dialog is left as it is.
        if (fragment.fragment.getSafeActivity() == null) return;
        final String defaultText = "发送失败！";
        String msgStr = defaultText;
        // Codes 1000 and 1002 add a reason to the default text, 1001 keeps it bare, 1003 prefers a
        // non-empty msg, and any other code shows msg or, if msg is empty, a generic apology.
        switch (code) {
            case 1000:
                msgStr = defaultText + "文件未找到";
                break;
            case 1001:
                break;
            case 1002:
                msgStr = defaultText + "网络错误";
                break;
            case 1003:
                String err = NumberFormatter.getStringOrDefault(msg, "");
                if (!StringUtils.isEmpty(err)) {
                    msgStr = err;
                }
                break;
            default:
                msgStr = NumberFormatter.getStringOrDefault(msg, "");
                if (StringUtils.isEmpty(msgStr)) {
                    msgStr = "很抱歉，发送失败了，请稍后重试。";
                }
                break;
        }
        ToastUtils.show(msgStr);
        fragment.fragment.dismissProgressDialog();
    }

    @Override
    public void onComplete() {
        // Once the upload completes, a record time is saved under the post id with a true flag.
        SharedPrefsUtil.saveRecordTime(true, fragment.fragment.post.getId());
    }
}
