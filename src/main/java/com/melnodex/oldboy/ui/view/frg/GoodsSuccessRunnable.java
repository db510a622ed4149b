/*
 * Main-thread step posted by GoodsSuccessListener: it replaces the adapter's data with the fetched
 * goods and hides the status view, skipping either one when the fragment has not built it.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.ui.base.StatusView;

import java.util.List;

class GoodsSuccessRunnable implements Runnable {
    final GoodsSuccessListener listener;
    final List goodsList;
    GoodsSuccessRunnable(GoodsSuccessListener listener, List goodsList) {
        this.listener = listener;
        this.goodsList = goodsList;
    }
    @Override
    public void run() {
        if (listener.task.frg.adapter != null) {
            listener.task.frg.adapter.setNewData(goodsList);
        }
        StatusView statusView = listener.task.frg.stateView;
        if (statusView != null) {
            statusView.hide();
        }
    }
}
