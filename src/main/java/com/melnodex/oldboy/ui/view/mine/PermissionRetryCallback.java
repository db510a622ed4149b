package com.melnodex.oldboy.ui.view.mine;

import java.util.List;

import com.melnodex.oldboy.utils.PermissionUtils;

/**
 * Result of the download permission request on the download detail screen. Both outcomes
 * continue the download, so the host continues whether the user grants or denies.
 */
class PermissionRetryCallback implements PermissionUtils.PermissionCallback {
    final DownloadDetailPermissionCallback2 holder;

    PermissionRetryCallback(DownloadDetailPermissionCallback2 holder) {
        this.holder = holder;
    }

    @Override
    public void onDenied(List<String> list, boolean never) {
        // The download continues whether the permission is denied or granted.
        this.holder.fragment.continueDownload();
    }

    @Override
    public void onGranted(List<String> list, boolean all) {
        this.holder.fragment.continueDownload();
    }
}
