package com.melnodex.oldboy.ui.view.search;

import org.json.JSONObject;

import com.melnodex.oldboy.network.HttpCallbacks;

class SearchResultResponseListener implements HttpCallbacks.ResultCallback<JSONObject> {

    final SearchResultFrg owner;

    SearchResultResponseListener(SearchResultFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Same handling as the data callback, with the flag cleared first.
        owner.loading = false;
        owner.handleSearchResult(data);
    }

    @Override
    public void onEmpty() {
    }
}
