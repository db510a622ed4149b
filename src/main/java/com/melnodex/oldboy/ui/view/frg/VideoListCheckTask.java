/*
 * Permission-dialog listener for downloading the whole VideoListFrg list. On confirm it requests
 * permissions, and VideoListReloadCallback calls the owner's downloadAll for either result.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class VideoListCheckTask implements PermissionDialog.PermissionDialogListener {
    final VideoListFrg owner;

    VideoListCheckTask(VideoListFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPermission(
                new VideoListReloadCallback(this));
    }
}
