/*
 * Success callback for one search-result request: built with the current search count, it ignores
 * replies once a newer search starts, otherwise clears loading and hands the JSON to
 * handleSearchResult.
 */
package com.melnodex.oldboy.ui.view.search;

import org.json.JSONObject;

import com.melnodex.oldboy.network.HttpCallbacks;

class SearchResultResponseListener implements HttpCallbacks.ResultCallback<JSONObject> {

    final SearchResultFrg owner;
    final int searchCount;

    SearchResultResponseListener(SearchResultFrg owner) {
        this.owner = owner;
        searchCount = owner.searchCount;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (searchCount != owner.searchCount) {
            return;
        }
        owner.loading = false;
        owner.handleSearchResult(data);
    }

    @Override
    public void onEmpty() {
    }
}
