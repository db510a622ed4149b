/*
 * Logs each search-result item as it is exposed, only for keyword searches (searchType 1),
 * recording the owner's search source and the item's third-party id; null items are skipped.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.base.adapter.BaseDanceListAdapter;

class SearchResultItemExposeListener implements BaseDanceListAdapter.ItemClickListener<CommonBean> {

    final SearchResultFrg owner;

    SearchResultItemExposeListener(SearchResultFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onItemExposed(View view, CommonBean item, int position) {
        if (owner.searchType == 1 && item != null) {
            PlayLogger.logSearchItem(owner.searchSource, item.mThirdPartyId);
        }
    }
}
