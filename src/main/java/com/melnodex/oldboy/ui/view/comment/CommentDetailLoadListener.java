/*
 * Success callback for opening a comment's source. It dismisses the loading dialog, then checks
 * that the fragment still has an activity. If so, it parses the JSON and either opens the source
 * comment or shows a toast.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.text.TextUtils;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.parser.CommentParser;
import com.melnodex.oldboy.network.HttpCallbacks;

class CommentDetailLoadListener implements HttpCallbacks.ResultCallback<String> {
    final CommentDetailFragment.LookAtSourceListener host;
    CommentDetailLoadListener(CommentDetailFragment.LookAtSourceListener host) { this.host = host; }

    @Override
    public void onSuccess(String s) {
        host.fragment.dismissLoadingDialog();
        // The dialog is dismissed before this check, so it closes even when the activity is gone
        // and nothing else happens.
        if (host.fragment.getSafeActivity() != null) {
            BaseResponse<CommentBean> response = CommentParser.getInstance().parse(s);
            if (response == null) {
                ToastUtils.showMessage("打开页面失败");
            } else {
                if (response.isSuccess()) {
                    host.fragment.openSourceComment(response.getData());
                } else {
                    // The server message is preferred; a null or empty one falls back to the
                    // generic failure text.
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showMessage(response.getMsg());
                    } else {
                        ToastUtils.showMessage("打开页面失败");
                    }
                }
            }
        }
    }

    @Override
    public void onEmpty() { }
}
