/*
 * Listener for a permission dialog shown before video playback: confirming requests play
 * permission, and the callback then plays the stored list from the stored index.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.module.dialog.PermissionDialog;

import java.util.List;

class VideoPlayRequest implements PermissionDialog.PermissionDialogListener {
    final VideoListFrg fragment;
    /**
     * Raw list that is handed unchanged to the player controller once permission is granted.
     */
    final List list;
    final int position;

    VideoPlayRequest(VideoListFrg videoListFrg, List list, int i) {
        this.fragment = videoListFrg;
        this.list = list;
        this.position = i;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPlayPermission(new VideoPermissionCallback(this));
    }
}
