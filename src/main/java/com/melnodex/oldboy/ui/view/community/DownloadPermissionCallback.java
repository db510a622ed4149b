/*
 * Handles the result of the download-permission request started from the post detail download
 * dialog. Whether permission is granted or denied, it queues the activity's current item with the
 * download manager, shows a toast, and locks the download button in its selected state.
 */
package com.melnodex.oldboy.ui.view.community;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class DownloadPermissionCallback implements PermissionUtils.PermissionCallback {

    final PostDetailDownloadDialogListener owner;

    DownloadPermissionCallback(PostDetailDownloadDialogListener listener) {
        this.owner = listener;
    }

    @Override
    public void onGranted(List<String> list, boolean flag) {
        // The item is read through the dialog listener's activity when the callback runs, so
        // whatever item is current at that moment is queued.
        DownloadManager3.getInstance().addTask(owner.activity.postData.currentItem.getId(), owner.activity.postData.currentItem.toCommonBean());
        ToastUtils.show("已添加下载任务");
        owner.activity.downloadButton.setSelected(true);
        // Selected and disabled together, the button shows the item as queued and no longer takes
        // taps.
        owner.activity.downloadButton.setEnabled(false);
    }

    @Override
    public void onDenied(List<String> list, boolean flag) {
        DownloadManager3.getInstance().addTask(owner.activity.postData.currentItem.getId(), owner.activity.postData.currentItem.toCommonBean());
        ToastUtils.show("已添加下载任务");
        owner.activity.downloadButton.setSelected(true);
        owner.activity.downloadButton.setEnabled(false);
    }
}
