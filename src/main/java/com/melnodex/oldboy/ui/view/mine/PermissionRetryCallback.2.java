package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

/**
 * Result of the download permission request on the download detail screen.
 */
class PermissionRetryCallback implements PermissionUtils.PermissionCallback {
    final DownloadDetailPermissionCallback2 holder;

    PermissionRetryCallback(DownloadDetailPermissionCallback2 holder) {
        this.holder = holder;
    }

    @Override
    public void onDenied(List<String> list, boolean all) {
        // The download continues whether the permission is denied or granted.
        this.holder.fragment.continueDownload();
    }

    @Override
    public void onGranted(List<String> list, boolean all) {
        this.holder.fragment.continueDownload();
    }
}
