/*
 * Opens an album page when an album search result is tapped. The tapped item is tagged with the
 * result page's id and turned into arguments for a new AlbumHomeFrg. That page is shown through
 * the navigation helper, and the click is then logged twice.
 */
package com.melnodex.oldboy.ui.view.search;

import android.support.v4.app.Fragment;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.frg.AlbumHomeFrg;

class AlbumSearchItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final SearchResultFrg fragment;

    AlbumSearchItemClickListener(SearchResultFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommonBean albumItem = (CommonBean) adapter.getItem(position);
        // A position that yields no item is ignored, so no page opens and nothing is logged.
        if (albumItem != null) {
            // mPid has to be set before toBundle so the new page receives the result page's id.
            albumItem.mPid = fragment.pageBean.mRid;
            Fragment frg = new AlbumHomeFrg();
            frg.setArguments(albumItem.toBundle());
            NavigationUtils.showFragment(frg, "AlbumHomeFrg");
            PlayLogger.logAlbumClick("" + albumItem.mRid);
            UmengAnalytics.Ins_Analytics.sendEvent("event_click_search_album");
        }
    }
}
