/*
 * Forwards the list's load-more callback to the hot-key fragment's fetchData, so paging requests
 * come from the owner.
 */
package com.melnodex.oldboy.ui.view.search;

import com.melnodex.ui.widget.PullAndLoadListView;

class HotKeyLoadMoreListener implements PullAndLoadListView.OnLoadMoreListener {

    final SearchHotKeyFrg owner;

    HotKeyLoadMoreListener(SearchHotKeyFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.fetchData();
    }
}
