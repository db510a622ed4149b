/*
 * Holds the fragment and row index for a video item and starts the permission request when the
 * dialog is confirmed; DownloadDetailPlayCallback handles the result.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class DownloadDetailPermissionListener implements PermissionDialog.PermissionDialogListener {
    final DownloadDetailV2Frg fragment;
    final int position;

    DownloadDetailPermissionListener(DownloadDetailV2Frg fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPermission(new DownloadDetailPlayCallback(this));
    }
}
