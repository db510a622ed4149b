/*
 * Handles the upload-permission request started from PostListFrg's empty view. Granted or denied,
 * it opens UploadActivity from the fragment's activity, which it reaches through the dialog
 * listener.
 */
package com.melnodex.oldboy.ui.view.community;

import com.melnodex.oldboy.ui.view.user.UploadActivity;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class PostListUploadPermissionCallback implements PermissionUtils.PermissionCallback {
    final PostListPermissionDialogListener owner;

    PostListUploadPermissionCallback(PostListPermissionDialogListener listener) {
        this.owner = listener;
    }

    @Override
    public void onGranted(List<String> list, boolean flag) {
        // The fragment is reached through the dialog listener, which keeps it as a package-visible
        // field.
        UploadActivity.start(this.owner.fragment.getSafeActivity());
    }

    @Override
    public void onDenied(List<String> list, boolean flag) {
        UploadActivity.start(this.owner.fragment.getSafeActivity());
    }

}
