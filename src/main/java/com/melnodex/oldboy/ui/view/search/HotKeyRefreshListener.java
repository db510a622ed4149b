/*
 * Forwards the list's pull-to-refresh callback to the hot-key fragment's loadData; it holds no
 * state of its own.
 */
package com.melnodex.oldboy.ui.view.search;

import com.melnodex.ui.widget.PullAndLoadListView;

class HotKeyRefreshListener implements PullAndLoadListView.OnRefreshListener {

    final SearchHotKeyFrg owner;

    HotKeyRefreshListener(SearchHotKeyFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadData();
    }
}
