/*
 * Opens the album home screen for a tapped entry in the all-albums list, passing that entry's data
 * as fragment arguments and logging the click.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

class AllAlbumItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final AllAlbumFrg fragment;

    AllAlbumItemClickListener(AllAlbumFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the fragment's adapter3, not from the adapter argument, and a null
        // item makes the tap do nothing.
        CommonBean bean = this.fragment.adapter3.getItem(position);
        if (bean != null) {
            // This must come before toBundle so that the arguments carry the parent id. It also
            // changes the item stored in the adapter.
            bean.mPid = this.fragment.commonBean.mRid;
            AlbumHomeFrg frg = new AlbumHomeFrg();
            frg.setArguments(bean.toBundle());
            NavigationUtils.showFragment(frg, "AlbumHomeFrg");
            PlayLogger.logAlbumClick(bean.mRid + "");
        }
    }
}
