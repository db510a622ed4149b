/*
 * Handles confirmation in the storage permission dialog opened from the upload button by asking
 * the system for storage permission.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.module.dialog.PermissionDialog;

class PermissionRequestListener implements PermissionDialog.PermissionDialogListener {
    final MainViewController controller;

    PermissionRequestListener(MainViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfirm() {
        // The result goes to UploadPermissionCallback, which opens the upload screen.
        PermissionUtils.requestStoragePermission(new UploadPermissionCallback(this));
    }
}
