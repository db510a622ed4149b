/*
 * Reports a comment upload's progress to the fragment's sending dialog. onStart shows 0% and
 * onProgress updates the percentage. onComplete stores a record time for the viewed comment, and
 * onError turns the error code into a long toast and closes the dialog.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.text.TextUtils;

import com.melnodex.oldboy.network.Uploader;
import com.melnodex.oldboy.utils.SharedPrefsUtil;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.base.utils.ToastUtils;

class CommentUploadCallback implements Uploader.UploadListener {

    final CommentDetailFragment.SendCommentClickListener holder;

    CommentUploadCallback(CommentDetailFragment.SendCommentClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onStart() {
        if (holder.fragment.sendingDialog != null) {
            holder.fragment.sendingDialog.setMessage("正在发送(0%)...");
        }
    }

    @Override
    public void onItemDone(int i, int i2) {
    }

    @Override
    public void onComplete() {
        // Records the send time under the comment's id (the 10 s throttle reads it). Comment must
        // be non-null here.
        SharedPrefsUtil.saveRecordTime(false, holder.fragment.comment.getId());
    }

    @Override
    public void onError(int code, Object extra) {
        // When the activity is gone it returns before both the toast and the dialog dismissal.
        if (holder.fragment.getSafeActivity() == null) {
            return;
        }
        String tip = "发送失败！";
        switch (code) {
            case 1000:
                tip = "发送失败！文件未找到";
                break;
            // 1001 keeps the default "发送失败！" text.
            case 1001:
                break;
            case 1002:
                tip = "发送失败！网络错误";
                break;
            // For 1003 the formatted extra replaces the default only when it is non-empty.
            // Unlisted codes also use it, but an empty result falls back to the longer retry
            // message.
            case 1003:
                String str = NumberFormatter.format(extra, "");
                if (!TextUtils.isEmpty(str)) {
                    tip = str;
                }
                break;
            default:
                tip = NumberFormatter.format(extra, "");
                if (TextUtils.isEmpty(tip)) {
                    tip = "很抱歉，发送失败了，请稍后重试。";
                }
                break;
        }
        ToastUtils.showLongToast(tip);
        holder.fragment.dismissSendingDialog();
    }

    @Override
    public void onProgress(long soFar, long total) {
        if (holder.fragment.sendingDialog != null) {
            // Integer percentage: 512 sent of 2048 gives 51200 / 2048 = 25.
            long progress = soFar * 100 / total;
            holder.fragment.sendingDialog.setMessage("正在发送(" + progress + "%)...");
        }
    }
}
