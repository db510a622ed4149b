/*
 * Data callback for one search-result request that drops replies belonging to an earlier search;
 * for the current search it clears the loading flag and passes the JSON to handleSearchResult.
 */
package com.melnodex.oldboy.ui.view.search;

import org.json.JSONObject;

import com.melnodex.oldboy.network.HttpCallbacks;

class SearchResultSuccessListener implements HttpCallbacks.DataCallback<JSONObject> {

    final SearchResultFrg owner;
    final int searchCount;

    SearchResultSuccessListener(SearchResultFrg owner) {
        this.owner = owner;
        searchCount = owner.searchCount;
    }

    @Override
    public void onData(JSONObject data) {
        if (searchCount != owner.searchCount) {
            return;
        }
        owner.loading = false;
        owner.handleSearchResult(data);
    }
}
