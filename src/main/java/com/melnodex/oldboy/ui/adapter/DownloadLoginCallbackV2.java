/*
 * Carries the adapter, bean and row holder of a HistoryListAdapter download tap through the
 * permission dialog; on confirm it starts a permission request whose callback reads these fields
 * to queue the download.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.utils.PermissionUtils;

/**
 * 对话框确认回调 - 下载V2
 */
class DownloadLoginCallbackV2 implements PermissionDialog.PermissionDialogListener {
    /**
     * Package-visible so DownloadPermissionCallbackV2 can read them.
     */
    final HistoryListAdapter adapter;
    final CommonBean bean;
    final HistoryListAdapter.HistoryViewHolder holder;
    
    DownloadLoginCallbackV2(HistoryListAdapter adapter, CommonBean bean,
                            HistoryListAdapter.HistoryViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }
    
    @Override
    public void onConfirm() {
        PermissionUtils.requestPermissions(new DownloadPermissionCallbackV2(this));
    }
}
