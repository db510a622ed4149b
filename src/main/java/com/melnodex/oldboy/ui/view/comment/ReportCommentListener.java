/*
 * Click handler for the report option in a comment's bottom popup. It asks IllegalReportLimiter to
 * file an "illegal_cmt" report for the comment and closes the popup whatever the outcome.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.view.View;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.mgr.IllegalReportLimiter;
import com.melnodex.oldboy.popup.BottomPopupWindow;

class ReportCommentListener implements View.OnClickListener {

    final int[] ids;
    final BottomPopupWindow dialog;
    final CommentDetailActivity activity;
    final CommentBean comment;

    ReportCommentListener(CommentDetailActivity activity, CommentBean comment, int[] ids, BottomPopupWindow dialog) {
        this.activity = activity;
        this.comment = comment;
        this.ids = ids;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ids[0] is read at click time, so a value stored in the array after construction is the
        // one used. A false result is shown as the comment having been reported already.
        if(IllegalReportLimiter.reportIfDue("illegal_cmt", comment.getId(), ids[0])){
            ToastUtils.showToast("举报完成");
        }else{
            ToastUtils.showToast("您已经举报过这条评论");
        }
        dialog.dismiss();
    }
}
