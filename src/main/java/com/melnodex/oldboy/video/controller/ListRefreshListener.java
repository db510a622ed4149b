/*
 * Confirming the permission dialog starts a permission request. Its DownloadPermissionCallback
 * then downloads the controller's current item.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.oldboy.utils.PermissionUtils;

//下载权限监听
class ListRefreshListener implements com.melnodex.oldboy.module.dialog.PermissionDialog.PermissionDialogListener {

    final PortraitVideoController controller;

    ListRefreshListener(PortraitVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPermission(new DownloadPermissionCallback(this));
    }
}
