/*
 * Forwards the list view's load-more callback to the play-history fragment's loadMoreHistory.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.ui.widget.PullAndLoadListView;

class PlayHistoryLoadMoreListener implements PullAndLoadListView.OnLoadMoreListener {
    final PlayHistoryFrg fragment;

    PlayHistoryLoadMoreListener(PlayHistoryFrg playhistoryfrg) {
        fragment = playhistoryfrg;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMoreHistory();
    }
}
