/*
 * Handles a failed page request by marking the header adapter's load-more as failed; if pageNum is
 * still 0, no page has loaded yet, so the retry view is also shown.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class HomeLoadMoreFailCallback implements HttpCallbacks.ErrorCallback {
    final HomeFrg frg;

    HomeLoadMoreFailCallback(HomeFrg frg) {
        this.frg = frg;
    }

    @Override
    public void onError(HttpError error) {
        this.frg.headerAdapter.loadMoreFail();
        if (this.frg.pageNum == 0) {
            this.frg.retryView.setVisibility(View.VISIBLE);
        }

    }
}
