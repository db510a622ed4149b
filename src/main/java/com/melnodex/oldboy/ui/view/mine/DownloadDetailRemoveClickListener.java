/*
 * Deletes the fragment's current download task by its rid when clicked and then switches the page
 * to state 4.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.download.DownloadManager3;

class DownloadDetailRemoveClickListener implements View.OnClickListener {
    final DownloadDetailV2Frg fragment;

    DownloadDetailRemoveClickListener(DownloadDetailV2Frg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DownloadManager3.getInstance().removeTask(fragment.currentBean.mRid);
        // The page state is set only after the task has been removed.
        fragment.setPageState(4);
    }
}
