package com.melnodex.oldboy.ui.view.search;

import android.view.View;

import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.data.CommonBean;

/**
 * The result list's item listener: logs result clicks, and keeps the exposure log of the listener it
 * extends (the list adapter takes one listener).
 */
class SearchResultItemListener extends SearchResultItemExposeListener {

    final SearchResultFrg fragment;

    SearchResultItemListener(SearchResultFrg fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, CommonBean data, int position) {
        // Logged only for search type 1, with the search source and the item's third-party id.
        // Null data is skipped.
        if (fragment.searchType == 1) {
            if (data != null) {
                PlayLogger.logSearchClick(fragment.searchSource, data.mThirdPartyId);
            }
        }
    }
}
