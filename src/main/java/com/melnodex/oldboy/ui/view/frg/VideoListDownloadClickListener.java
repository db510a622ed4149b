/*
 * Click handler that passes the list's commonBean and beanList to DownloadManager3, shows a toast
 * with the item count and refreshes the adapter so the rows redraw.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.download.DownloadManager3;

class VideoListDownloadClickListener implements View.OnClickListener {

    final VideoListFrg owner;
    /**
     * The count is captured when the listener is created, so the toast shows that number even if
     * beanList has changed since then.
     */
    final int count;

    VideoListDownloadClickListener(VideoListFrg frg, int count) {
        owner = frg;
        this.count = count;
    }

    @Override
    public void onClick(View view) {
        DownloadManager3.getInstance().updateTaskList(owner.commonBean, owner.beanList);
        ToastUtils.show("添加" + count + "个资源到下载列表");
        owner.videoAdapter.notifyDataSetChanged();
    }
}
