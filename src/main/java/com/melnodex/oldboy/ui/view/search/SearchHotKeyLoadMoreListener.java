/*
 * Passes the hot-key list's load-more callback straight to the fragment's loadMore and keeps no
 * state of its own.
 */
package com.melnodex.oldboy.ui.view.search;

import com.melnodex.ui.widget.PullAndLoadListView;

class SearchHotKeyLoadMoreListener implements PullAndLoadListView.OnLoadMoreListener {

    final SearchHotKeyFrg fragment;

    SearchHotKeyLoadMoreListener(SearchHotKeyFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }
}
