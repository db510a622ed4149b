package com.melnodex.oldboy.ui.view.frg;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Loads the next page of the home header's collection strip when it is scrolled to its end.
 */
class HomeLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final HomeFrg frg;

    HomeLoadMoreListener(HomeFrg frg) {
        this.frg = frg;
    }

    @Override
    public void onLoadMoreRequested() {
        frg.loadData(false);
    }
}
