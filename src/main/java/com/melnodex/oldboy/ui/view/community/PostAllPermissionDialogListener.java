/*
 * When the user confirms the permission dialog shown by PostAllFragment, this requests upload
 * permissions and hands the result to a callback that opens the upload screen.
 */
package com.melnodex.oldboy.ui.view.community;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class PostAllPermissionDialogListener implements PermissionDialog.PermissionDialogListener {
    final PostAllFragment fragment;

    PostAllPermissionDialogListener(PostAllFragment varFragment) {
        this.fragment = varFragment;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestUploadPermissions(new PostAllUploadPermissionCallback(this));
    }
}
