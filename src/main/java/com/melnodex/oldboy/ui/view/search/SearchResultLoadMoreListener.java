/*
 * Pages the search results: each load-more callback asks the owner for the next page of its
 * current search key.
 */
package com.melnodex.oldboy.ui.view.search;

import com.melnodex.ui.widget.PullAndLoadListView;

class SearchResultLoadMoreListener implements PullAndLoadListView.OnLoadMoreListener {

    final SearchResultFrg owner;

    SearchResultLoadMoreListener(SearchResultFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.loadResults(owner.searchKey);
    }
}
