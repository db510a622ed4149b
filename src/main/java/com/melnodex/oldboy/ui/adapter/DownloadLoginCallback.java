/*
 * Carries the adapter, bean and row holder from a download tap through the permission dialog; on
 * confirm it starts a permission request whose callback reads these fields to queue the download.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.utils.PermissionUtils;

/**
 * 对话框确认回调 - 下载
 */
class DownloadLoginCallback implements PermissionDialog.PermissionDialogListener {
    /**
     * Package-visible so DownloadPermissionCallback can read them.
     */
    final HistoryAdapter adapter;
    final CommonBean bean;
    final HistoryAdapter.HistoryViewHolder holder;
    
    DownloadLoginCallback(HistoryAdapter adapter, CommonBean bean,
                          HistoryAdapter.HistoryViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }
    
    @Override
    public void onConfirm() {
        PermissionUtils.requestPermissions(new DownloadPermissionCallback(this));
    }
}
