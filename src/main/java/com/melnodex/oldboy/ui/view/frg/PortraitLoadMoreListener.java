/*
 * Handles the adapter's load-more request: it calls onLoadComplete(false) and then posts a
 * LoadMoreEvent carrying the list code of the fragment's current bean.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.LoadMoreEvent;

class PortraitLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final PortraitRecommendFrg frg;

    PortraitLoadMoreListener(PortraitRecommendFrg frg) {
        this.frg = frg;
    }

    @Override
    public void onLoadMoreRequested() {
        this.frg.onLoadComplete(false);
        EventBus.post(new LoadMoreEvent(this.frg.currentBean.mListUniqueCode));
    }
}
