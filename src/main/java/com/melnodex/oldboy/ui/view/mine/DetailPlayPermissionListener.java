/*
 * Holds a download-detail fragment and a row index, and starts the runtime permission request once
 * the user confirms the permission dialog.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class DetailPlayPermissionListener implements PermissionDialog.PermissionDialogListener {
    final DownloadDetailV2Frg fragment;
    final int position;

    DetailPlayPermissionListener(DownloadDetailV2Frg fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // The callback keeps this listener so it can reach the fragment and position after the
        // asynchronous result arrives.
        PermissionUtils.requestPermission(new DetailPlayPermissionCallback(this));
    }
}
