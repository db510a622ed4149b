/*
 * Confirm handler for the storage permission dialog: it starts the storage permission request and
 * hands itself to the callback, which uses it to reach the portrait activity.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.module.dialog.PermissionDialog;

/**
 * 存储权限申请
 */
class StoragePermissionRequester implements PermissionDialog.PermissionDialogListener {

    final PortraitVideoPlayActivity activity;

    StoragePermissionRequester(PortraitVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestStoragePermission(new StoragePermissionCallback(this));
    }

}
