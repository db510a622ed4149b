/*
 * Reports progress and outcome of a comment upload to the post detail screen, reaching the screen
 * through the handler's owner. Start and progress events rewrite the loading dialog's text with a
 * percentage, but only while that dialog exists. A failure maps its error code to a toast message
 * and then ends the loading state. A success marks the post, by its id, as needing a refresh.
 */
package com.melnodex.oldboy.ui.view.comment;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.network.UploadRequest;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.utils.PostStateUtils;

class PostCommentUploadCallback implements UploadRequest.Callback {

    final PostDetailFragment.UploadHandler fragment;

    PostCommentUploadCallback(PostDetailFragment.UploadHandler handler) {
        this.fragment = handler;
    }

    @Override
    public void onProgress(long current, long total) {
        if (fragment.owner.loadingDialog != null) {
            // Integer percentage that truncates: 512 of 2048 bytes gives 51200 / 2048 = 25.
            long ratio = current * 100 / total;
            fragment.owner.loadingDialog.setMessage("正在发送(" + ratio + "%)..." );
        }
    }

    @Override
    public void onStart() {
        if (fragment.owner.loadingDialog != null) {
            fragment.owner.loadingDialog.setMessage("正在发送(0%)...");
        }
    }

    @Override
    public void onCountChanged(int taskCount, int doneCount) {
    }

    @Override
    public void onFailure(int errorCode, Object attach) {
        // With no host activity, it returns before the toast and before the loading state is
        // dismissed.
        if (fragment.owner.getHostActivity() == null) {
            return;
        }
        String errMsg = "发送失败！";
        switch (errorCode) {
            case 1000:
                errMsg = "发送失败！文件未找到";
                break;
            // Code 1001 keeps the generic failure message.
            case 1001:
                break;
            case 1002:
                errMsg = "发送失败！网络错误";
                break;
            case 1003:
                // Text from the attached object replaces the generic message only when it is
                // non-empty.
                String message = NumberFormatter.format(attach, "");
                if (!StringUtils.isEmpty(message)) {
                    errMsg = message;
                }
                break;
            // Unknown codes use the attached text and fall back to a sorry-please-retry message
            // when it is empty.
            default:
                errMsg = NumberFormatter.format(attach, "");
                if (StringUtils.isEmpty(errMsg)) {
                    errMsg = "很抱歉，发送失败了，请稍后重试。";
                }
                break;
        }
        ToastUtils.show(errMsg);
        fragment.owner.dismissLoading();
    }

    @Override
    public void onSuccess() {
        // The upload's success is recorded as a refresh flag keyed by the owner's post id; the
        // dialog is not touched here.
        PostStateUtils.setNeedRefresh(true, fragment.owner.post.getId());
    }
}
