/*
 * Permission result for the whole-list download started by VideoListCheckTask. Granted and denied
 * both call the list fragment's downloadAll, so the permission answer does not stop the download
 * step.
 */
package com.melnodex.oldboy.ui.view.frg;

import java.util.List;

import com.melnodex.oldboy.utils.PermissionUtils;

class VideoListReloadCallback implements PermissionUtils.PermissionCallback {

    final VideoListCheckTask owner;

    VideoListReloadCallback(VideoListCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted(List<String> grantedList, boolean isAllGranted) {
        //  继续前往下载
        owner.owner.downloadAll();
    }

    @Override
    public void onDenied(List<String> deniedList, boolean isAllDenied) {
        //  继续前往下载
        owner.owner.downloadAll();
    }
}
