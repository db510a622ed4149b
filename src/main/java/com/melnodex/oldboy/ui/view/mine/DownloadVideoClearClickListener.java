/*
 * Clears every task in the download manager when clicked and then sets the fragment's page state
 * to 4.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.download.DownloadManager3;

class DownloadVideoClearClickListener implements View.OnClickListener {
    final DownloadVideoDetailFrg fragment;

    DownloadVideoClearClickListener(DownloadVideoDetailFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DownloadManager3.getInstance().clearAll();
        fragment.setPageState(4);
    }
}
