/*
 * Error callback for the goods request, which switches the fragment's status view to its empty
 * state; the success path also calls it with null when a reply has no goods.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks.ErrorCallback;
import com.melnodex.oldboy.ui.base.StatusView;

class GoodsErrorListener implements ErrorCallback {
    final GoodsLoadRunnable task;
    GoodsErrorListener(GoodsLoadRunnable task) {
        this.task = task;
    }

    @Override
    public void onError(HttpError error) {
        // The request runs on a worker thread; the status view is changed on the main thread.
        if (task.frg.getSafeActivity() == null) {
            return;
        }
        task.frg.getSafeActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StatusView statusView = task.frg.stateView;
                if (statusView != null) {
                    statusView.showEmpty();
                }
            }
        });
    }
}
