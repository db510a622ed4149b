/*
 * Error callback for one search-result request: it remembers the search count when built and, if
 * no newer search has started, clears the loading flag and reports a load-more failure.
 */
package com.melnodex.oldboy.ui.view.search;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class SearchResultErrorListener implements HttpCallbacks.ErrorCallback {

    final SearchResultFrg owner;
    final int searchCount;

    SearchResultErrorListener(SearchResultFrg owner) {
        this.owner = owner;
        searchCount = owner.searchCount;
    }

    @Override
    public void onError(HttpError error) {
        if (searchCount != owner.searchCount) {
            return;
        }
        owner.loading = false;
        owner.onRequestError(error, true);
    }
}
