/*
 * Permission dialog listener for MineHomeFrg that captures a bean and its position. Confirming
 * requests download permission through MineDownloadPermissionCallback, which reads these fields to
 * retry the download when permission is granted.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class MineDownloadActionCallback implements PermissionDialog.PermissionDialogListener {
    final MineHomeFrg fragment;
    final CommonBean bean;
    final int position;

    MineDownloadActionCallback(MineHomeFrg fragment, CommonBean bean, int position) {
        this.fragment = fragment;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestDownloadPermission(new MineDownloadPermissionCallback(this));
    }
}
