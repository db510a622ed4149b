/*
 * Once the permission dialog on PostDataDetailActivity is confirmed, this requests download
 * permissions and passes itself to DownloadPermissionCallback. That callback reads the activity
 * back through the activity field.
 */
package com.melnodex.oldboy.ui.view.community;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class PostDetailDownloadDialogListener implements PermissionDialog.PermissionDialogListener {
    final PostDataDetailActivity activity;

    PostDetailDownloadDialogListener(PostDataDetailActivity act) {
        activity = act;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestDownloadPermissions(new DownloadPermissionCallback(this));
    }
}
