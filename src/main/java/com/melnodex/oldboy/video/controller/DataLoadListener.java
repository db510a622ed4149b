/*
 * When the permission dialog is confirmed, requests permissions with a PermissionResultListener,
 * which reaches back to the plugin through this listener's controller field.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class DataLoadListener implements PermissionDialog.PermissionDialogListener {
    final VideoPlayerPlugin controller;

    DataLoadListener(VideoPlayerPlugin videoPlayerPlugin) {
        this.controller = videoPlayerPlugin;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPermissions(new PermissionResultListener(this));
    }
}
