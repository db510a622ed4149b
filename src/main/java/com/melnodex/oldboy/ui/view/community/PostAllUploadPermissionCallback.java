/*
 * Answers the upload-permission request started by PostAllPermissionDialogListener by opening
 * UploadActivity from the owning fragment's activity. A grant and a denial take the same path.
 */
package com.melnodex.oldboy.ui.view.community;

import com.melnodex.oldboy.ui.view.user.UploadActivity;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class PostAllUploadPermissionCallback implements PermissionUtils.PermissionCallback {
    final PostAllPermissionDialogListener owner;

    PostAllUploadPermissionCallback(PostAllPermissionDialogListener varOwner) {
        this.owner = varOwner;
    }

    @Override
    public void onGranted(List<String> list, boolean flag) {
        // The fragment is reached through the dialog listener, which holds it.
        UploadActivity.start(this.owner.fragment.getSafeActivity());
    }

    @Override
    public void onDenied(List<String> list, boolean flag) {
        UploadActivity.start(this.owner.fragment.getSafeActivity());
    }
}
