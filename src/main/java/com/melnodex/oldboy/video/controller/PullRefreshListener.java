/*
 * On a load-more pull, it turns off further load-more on the playlist and posts a LoadMoreEvent
 * keyed by the current item's list code. Nothing here turns load-more back on.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.LoadMoreEvent;
import com.melnodex.ui.widget.PullAndLoadListView;

//上拉刷新监听
class PullRefreshListener implements PullAndLoadListView.OnLoadMoreListener {

    final PortraitVideoController controller;

    PullRefreshListener(PortraitVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadMore() {
        // Turned off first, so further pulls do not ask for the same page again before it arrives.
        controller.playlistView.setLoadMoreEnabled(false);
        EventBus.post(new LoadMoreEvent(controller.currentBean.mListUniqueCode));
    }
}
