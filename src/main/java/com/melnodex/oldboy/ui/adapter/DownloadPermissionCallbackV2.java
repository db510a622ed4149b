/*
 * Ends the V2 download permission flow by calling HistoryListAdapter.addToDownload with the bean
 * and holder saved in the dialog callback.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

/**
 * 权限请求回调 - 下载V2
 */
class DownloadPermissionCallbackV2 implements PermissionUtils.PermissionCallback {
    final DownloadLoginCallbackV2 source;
    
    DownloadPermissionCallbackV2(DownloadLoginCallbackV2 source) {
        this.source = source;
    }
    
    @Override
    public void onGranted(List<String> forwardList, boolean isAllGranted) {
        source.adapter.addToDownload(source.bean, source.holder);
    }
    
    @Override
    public void onDenied(List<String> forwardList, boolean isAllGranted) {
        // A denial takes the same path as a grant, so the item is queued whatever the user
        // answers.
        source.adapter.addToDownload(source.bean, source.holder);
    }
}
