/*
 * Click listener bound to one CommonBean, fixed when the listener is created. A click asks
 * DownloadMusicDetailFrgV2 to delete that bean through deleteItem, whatever view was clicked.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.data.CommonBean;

class DownloadMusicDeleteClickListener implements View.OnClickListener {
    final DownloadMusicDetailFrgV2 fragment;
    final CommonBean bean;

    DownloadMusicDeleteClickListener(DownloadMusicDetailFrgV2 fragment, CommonBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        this.fragment.deleteItem(this.bean);
    }
}
