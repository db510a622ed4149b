/*
 * Load-more hook for the dance music screen: each load-more request from the pull-and-load list
 * calls the fragment's fetchData.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.ui.widget.PullAndLoadListView;

class DanceMusicRefreshListener implements PullAndLoadListView.OnLoadMoreListener {
    final DanceMusicFrg fragment;

    DanceMusicRefreshListener(DanceMusicFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.fetchData();
    }
}
