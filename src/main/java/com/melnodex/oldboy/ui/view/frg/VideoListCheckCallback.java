/*
 * Permission-dialog listener for a single download in VideoListFrg. It keeps the fragment and the
 * tapped view so that VideoListRefreshCallback can call downloadAudio with them once the
 * permission request finishes.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class VideoListCheckCallback implements PermissionDialog.PermissionDialogListener {
    final VideoListFrg listFrg;
    final  View view;

    VideoListCheckCallback(VideoListFrg listFrg, View view) {
        this.listFrg = listFrg;
        this.view = view;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPermission(new VideoListRefreshCallback(this));
    }
}
