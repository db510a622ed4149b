/*
 * Handles the result of the permission request started by ListRefreshListener. It reaches the
 * portrait controller through that parent and calls downloadCurrent with currentBean from both
 * callbacks, ignoring the permission list and flags.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

//权限请求结果回调, 无论结果如何都执行下载
class DownloadPermissionCallback implements PermissionUtils.PermissionCallback {

    final ListRefreshListener parent;

    DownloadPermissionCallback(ListRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        parent.controller.downloadCurrent(parent.controller.currentBean);
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        parent.controller.downloadCurrent(parent.controller.currentBean);
    }
}
