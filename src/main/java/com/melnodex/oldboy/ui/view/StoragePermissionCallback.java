/*
 * Result of the storage permission request started from the permission dialog: a denial shows a
 * toast saying storage access is needed to play, while a grant goes straight on to the portrait
 * activity's ad and playback preparation.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

/**
 * 存储读写权限申请回调
 */
class StoragePermissionCallback implements PermissionUtils.PermissionCallback {

    final StoragePermissionRequester requester;

    StoragePermissionCallback(StoragePermissionRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onDenied(List<String> permissions, boolean alwaysDenied) {
        ToastUtils.showShort("需要获取到手机存储权限才可以播放");
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // The activity is reached through the requester that created this callback.
        requester.activity.prepareAndLoadAd();
    }

}
