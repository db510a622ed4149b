/*
 * Stores the fragment, bean and position for one pending video download. When the dialog is
 * confirmed, it requests permissions with a callback that reads these fields.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.utils.PermissionUtils;

class VideoDownloadRequest implements PermissionDialog.PermissionDialogListener {
    final CommonBean bean;
    final int position;
    final DownloadVideoDetailFrg fragment;

    VideoDownloadRequest(DownloadVideoDetailFrg downloadvideodetailfrg, CommonBean commonbean, int i) {
        fragment = downloadvideodetailfrg;
        bean = commonbean;
        position = i;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPermissions(new VideoDownloadPermissionCallback(this));
    }
}
