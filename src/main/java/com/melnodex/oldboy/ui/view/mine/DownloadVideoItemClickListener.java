/*
 * Click handler for one row of the downloaded-video list. It passes the bound bean to the
 * fragment's static item-click handler.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.data.CommonBean;

class DownloadVideoItemClickListener implements View.OnClickListener {
    final DownloadVideoDetailFrg fragment;
    final CommonBean bean;

    DownloadVideoItemClickListener(DownloadVideoDetailFrg fragment, CommonBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        DownloadVideoDetailFrg.onItemClick(fragment, bean);
    }
}
