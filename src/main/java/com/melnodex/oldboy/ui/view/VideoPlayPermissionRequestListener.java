/*
 * Confirm handler for the video-play PermissionDialog. It requests permissions through
 * PermissionUtils with a callback that starts playback when granted and shows a toast when denied.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class VideoPlayPermissionRequestListener implements PermissionDialog.PermissionDialogListener {
    final VideoPlayActivity activity;
    VideoPlayPermissionRequestListener(VideoPlayActivity activity) { this.activity = activity; }

    @Override
    public void onConfirm() {
        PermissionUtils.request(new VideoPlayStoragePermissionListener(this));
    }
}
