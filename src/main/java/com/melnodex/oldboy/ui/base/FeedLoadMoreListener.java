/*
 * Passes the list adapter's load-more request straight to the feed fragment's loadMore, keeping no
 * state of its own.
 */
package com.melnodex.oldboy.ui.base;

import com.chad.library.adapter.base.BaseQuickAdapter;

class FeedLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final BaseFeedFragment fragment;
    FeedLoadMoreListener(BaseFeedFragment frg){
        fragment=frg;
    }
    @Override
    public void onLoadMoreRequested() {
        fragment.loadMore();
    }
}
