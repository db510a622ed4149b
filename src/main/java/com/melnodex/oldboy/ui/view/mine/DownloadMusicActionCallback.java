/*
 * Permission dialog listener that holds a bean and its list position. Confirming requests download
 * permission; DownloadPermissionCallback later reads these fields to call retryDownload on
 * DownloadMusicDetailFrgV2 once permission is granted.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class DownloadMusicActionCallback implements PermissionDialog.PermissionDialogListener {
    final DownloadMusicDetailFrgV2 fragment;
    final CommonBean bean;
    final int position;

    DownloadMusicActionCallback(DownloadMusicDetailFrgV2 fragment, CommonBean bean, int position) {
        this.fragment = fragment;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestDownloadPermission(new DownloadPermissionCallback(this));
    }
}
