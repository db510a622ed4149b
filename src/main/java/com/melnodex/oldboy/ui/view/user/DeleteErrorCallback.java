/*
 * Handles a failed delete request by closing the progress dialog and, if the owning fragment still
 * has an adapter, showing a failure toast.
 */
package com.melnodex.oldboy.ui.view.user;

import android.app.ProgressDialog;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class DeleteErrorCallback implements HttpCallbacks.ErrorCallback {
    final DeleteConfirmListener owner;
    final ProgressDialog dialog;

    DeleteErrorCallback(DeleteConfirmListener owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onError(HttpError error) {
        // Dismissed before the adapter check so the progress never stays up, even when no toast
        // follows.
        dialog.dismiss();
        if (owner.owner.fragment.adapter == null) {
            return;
        }
        ToastUtils.show("删除失败！");
    }
}
