/*
 * Runs when the user confirms deletion in a CommonDialog. It shows a blocking progress dialog and
 * sends an asynchronous GET that deletes the comment by id. Both result callbacks receive this
 * listener and the progress dialog, so each can reach the fragment, comment and position and
 * dismiss the progress.
 */
package com.melnodex.oldboy.ui.view.user;

import android.app.ProgressDialog;

import com.melnodex.common.ui.view.CommonDialog;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;

class DeleteConfirmListener implements CommonDialog.OnButtonClickListener {
    final UserCommentFragment.CommentDeleteHandler owner;
    final CommentBean comment;
    final int position;

    DeleteConfirmListener(UserCommentFragment.CommentDeleteHandler owner, CommentBean comment, int position) {
        this.owner = owner;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(CommonDialog dialog) {
        ProgressDialog progressDialog = new ProgressDialog(owner.fragment.getSafeActivity());
        // The message reads "deleting…".
        progressDialog.setMessage("删除中...");
        // Neither back nor an outside touch closes the progress, so only the callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        UploadConfig HostName = ApiEndpoints.getDeleteCommentRequest(comment.getId());
        RequestFactory.newJsonRequest().asyncGet(HostName,new DeleteSuccessCallback(this, progressDialog), new DeleteErrorCallback(this, progressDialog));
        // The confirmation dialog closes at once without waiting for the request; its result
        // arrives later through the callbacks.
        dialog.dismiss();
    }
}
