/*
 * Click listener that removes the DownloadManager3 task with the fixed id -13, then calls
 * onTaskRemoved(4) on DownloadMusicDetailFrgV2. The clicked view is not read.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.download.DownloadManager3;

class DownloadMusicRetryClickListener implements View.OnClickListener {
    final DownloadMusicDetailFrgV2 fragment;

    DownloadMusicRetryClickListener(DownloadMusicDetailFrgV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DownloadManager3.getInstance().removeTask(-13);
        this.fragment.onTaskRemoved(4);
    }
}
