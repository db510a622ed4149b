/*
 * Result callback for the permission request made before video playback. Any grant, even a partial
 * one, starts playback through the host's activity. Any denial, forbidden or not, only shows a
 * toast saying storage access is needed to play.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class VideoPlayStoragePermissionListener implements PermissionUtils.PermissionCallback {
    final VideoPlayPermissionRequestListener host;
    VideoPlayStoragePermissionListener(VideoPlayPermissionRequestListener host) { this.host = host; }

    @Override
    public void onDenied(List<String> per, boolean hadForbid) {
        ToastUtils.showMessage("需要获取到手机存储权限才可以播放");
    }

    @Override
    public void onGranted(List<String> per, boolean all) { host.activity.startPlayback(); }
}
