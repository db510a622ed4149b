/*
 * Confirming the permission dialog opened from PostListFrg's empty view requests upload
 * permissions, and PostListUploadPermissionCallback opens the upload screen with the result.
 */
package com.melnodex.oldboy.ui.view.community;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class PostListPermissionDialogListener implements PermissionDialog.PermissionDialogListener {
    final PostListFrg fragment;

    PostListPermissionDialogListener(PostListFrg varFragment) {
        this.fragment = varFragment;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestUploadPermissions(new PostListUploadPermissionCallback(this));
    }
}
