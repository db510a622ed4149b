/*
 * Result handler for the download permission request started by DownloadMusicActionCallback. A
 * grant retries the download of that callback's bean at its position.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class DownloadPermissionCallback implements PermissionUtils.PermissionCallback {
    final DownloadMusicActionCallback parent;

    DownloadPermissionCallback(DownloadMusicActionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDenied(List<String> list, boolean all) {
        // When all is true, the permission settings open from the fragment's host activity.
        // Otherwise a long toast says the file needs authorization to keep downloading.
        if (all) {
            PermissionUtils.openPermissionSettings(this.parent.fragment.getHostActivity());
        } else {
            ToastUtils.showLong("该文件需要授权才可以继续下载");
        }
    }

    @Override
    public void onGranted(List<String> list, boolean all) {
        DownloadMusicActionCallback callback = this.parent;
        callback.fragment.retryDownload(callback.bean, callback.position);
    }
}
