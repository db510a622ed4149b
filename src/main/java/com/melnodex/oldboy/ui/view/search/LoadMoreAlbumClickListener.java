/*
 * Expands the search-result header: a click logs an analytics event, hides the button and gives
 * the header adapter the full header list instead of its first three items.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class LoadMoreAlbumClickListener implements View.OnClickListener {

    final SearchResultFrg owner;

    LoadMoreAlbumClickListener(SearchResultFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.Ins_Analytics.sendEvent("event_click_search_album_more");
        owner.loadMoreButton.setVisibility(View.GONE);
        owner.headerAdapter.setNewData(owner.headerItems);
    }
}
