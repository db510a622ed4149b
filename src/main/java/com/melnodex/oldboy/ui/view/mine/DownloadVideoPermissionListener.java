/*
 * Keeps the downloaded-video fragment and a row index, and starts the permission request with a
 * DownloadVideoPermissionCallback when the dialog's confirm button is pressed.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class DownloadVideoPermissionListener implements PermissionDialog.PermissionDialogListener {
    final DownloadVideoDetailFrg fragment;
    final int position;

    DownloadVideoPermissionListener(DownloadVideoDetailFrg fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPermission(new DownloadVideoPermissionCallback(this));
    }
}
