/*
 * Captures the fragment, the bean that was tapped and its row index, so that the permission
 * callback can play exactly that item once the user confirms.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.utils.PermissionUtils;

class DownloadVideoBeanPermissionListener implements PermissionDialog.PermissionDialogListener {
    final DownloadVideoDetailFrg fragment;
    final CommonBean bean;
    final int position;

    DownloadVideoBeanPermissionListener(DownloadVideoDetailFrg fragment, CommonBean bean, int position) {
        this.fragment = fragment;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // A new callback is created for each confirmation and reads these final fields when the
        // result arrives.
        PermissionUtils.requestPermission(new DownloadVideoBeanPermissionCallback(this));
    }
}
