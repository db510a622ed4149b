/*
 * Binds one list row's bean to a click handler and forwards each click to the fragment's static
 * item-click handler with that bean.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.data.CommonBean;

class DownloadDetailItemClickListener implements View.OnClickListener {
    final DownloadDetailV2Frg fragment;
    final CommonBean bean;

    DownloadDetailItemClickListener(DownloadDetailV2Frg fragment, CommonBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        DownloadDetailV2Frg.onItemClick(fragment, bean);
    }
}
