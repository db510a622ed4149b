/*
 * Receives the result of the permission request and adds the plugin's currentBean to downloads
 * whether permissions are granted or denied; neither the permission list nor the flag is read.
 */
package com.melnodex.oldboy.video.controller;

import java.util.List;

import com.melnodex.oldboy.utils.PermissionUtils;

class PermissionResultListener implements PermissionUtils.PermissionCallback {
    final DataLoadListener listener;

    PermissionResultListener(DataLoadListener dataLoadListener) {
        this.listener = dataLoadListener;
    }

    public void onDenied(List<String> list, boolean flag) {
        this.listener.controller.addToDownload(this.listener.controller.currentBean);
    }

    public void onGranted(List<String> list, boolean flag) {
        this.listener.controller.addToDownload(this.listener.controller.currentBean);
    }
}
