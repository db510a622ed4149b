/*
 * Download-permission result handler for MineDownloadActionCallback. A grant calls retryDownload
 * on MineHomeFrg with the holder's bean and position; a denial opens the settings or shows a
 * toast.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class MineDownloadPermissionCallback implements PermissionUtils.PermissionCallback {
    final MineDownloadActionCallback holder;

    MineDownloadPermissionCallback(MineDownloadActionCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onDenied(List<String> list, boolean all) {
        if (all) {
            // The settings are opened from getSafeActivity here, while the music and favorite
            // callbacks use getHostActivity.
            PermissionUtils.openPermissionSettings(this.holder.fragment.getSafeActivity());
        } else {
            ToastUtils.showLong("该文件需要授权才可以继续下载");
        }
    }

    @Override
    public void onGranted(List<String> list, boolean all) {
        MineDownloadActionCallback holder = this.holder;
        holder.fragment.retryDownload(holder.bean, holder.position);
    }
}
