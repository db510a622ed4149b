/*
 * Passes the hot-key list's pull-to-refresh callback straight to the fragment's refresh and keeps
 * no state of its own.
 */
package com.melnodex.oldboy.ui.view.search;

import com.melnodex.ui.widget.PullAndLoadListView;

class SearchHotKeyRefreshListener implements PullAndLoadListView.OnRefreshListener {

    final SearchHotKeyFrg fragment;

    SearchHotKeyRefreshListener(SearchHotKeyFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
