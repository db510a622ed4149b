/*
 * Permission dialog listener. Confirming requests download permission through PermissionUtils and
 * passes a PermissionRetryCallback built around this object, which gives that callback access to
 * the fragment.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class DownloadDetailPermissionCallback2 implements PermissionDialog.PermissionDialogListener {
    final DownloadDetailFrg fragment;

    DownloadDetailPermissionCallback2(DownloadDetailFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestDownloadPermission(new PermissionRetryCallback(this));
    }
}
