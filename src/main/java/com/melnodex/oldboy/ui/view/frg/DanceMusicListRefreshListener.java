/*
 * Load-more hook for the dance music list: each time the pull-and-load list asks for more rows,
 * the fragment's fetchData is called.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.ui.widget.PullAndLoadListView;

class DanceMusicListRefreshListener implements PullAndLoadListView.OnLoadMoreListener {
    final DanceMusicListFrg fragment;

    DanceMusicListRefreshListener(DanceMusicListFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.fetchData();
    }
}
