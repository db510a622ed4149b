/*
 * Click listener that removes the download task for the fragment's detailBean rid through
 * DownloadManager3. It then reports the removal to the fragment with onTaskRemoved(4).
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.download.DownloadManager3;

class DownloadDetailCancelClickListener implements View.OnClickListener {
    final DownloadDetailFrg fragment;

    DownloadDetailCancelClickListener(DownloadDetailFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The manager drops the task before the fragment is told, so onTaskRemoved runs after
        // removal.
        DownloadManager3.getInstance().removeTask(this.fragment.detailBean.mRid);
        this.fragment.onTaskRemoved(4);
    }
}
