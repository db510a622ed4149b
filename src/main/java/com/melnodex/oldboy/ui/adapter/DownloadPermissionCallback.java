/*
 * Ends the download permission flow by calling the adapter's addToDownloadList with the bean and
 * holder saved in the dialog callback.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

/**
 * 权限请求回调 - 下载
 */
class DownloadPermissionCallback implements PermissionUtils.PermissionCallback {
    final DownloadLoginCallback source;
    
    DownloadPermissionCallback(DownloadLoginCallback source) {
        this.source = source;
    }
    
    @Override
    public void onGranted(List<String> forwardList, boolean isAllGranted) {
        source.adapter.addToDownloadList(source.bean, source.holder);
    }
    
    @Override
    public void onDenied(List<String> forwardList, boolean isAllGranted) {
        // A denial takes the same path as a grant, so the item is queued whatever the user
        // answers.
        source.adapter.addToDownloadList(source.bean, source.holder);
    }
}
