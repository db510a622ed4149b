/*
 * On load-more, turns off further load-more on the playlist and posts a LoadMoreEvent carrying the
 * current list's unique code.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.LoadMoreEvent;
import com.melnodex.ui.widget.PullAndLoadListView;

class RefreshListener implements PullAndLoadListView.OnLoadMoreListener {
    final VideoPlayerPlugin plugin;

    RefreshListener(VideoPlayerPlugin videoPlayerPlugin) {
        this.plugin = videoPlayerPlugin;
    }

    public void onLoadMore() {
        // Disabling first keeps repeated scrolls from posting duplicate events until something
        // re-enables it.
        this.plugin.playlistView.setLoadMoreEnabled(false);
        EventBus.post(new LoadMoreEvent(this.plugin.currentBean.mListUniqueCode));
    }
}
