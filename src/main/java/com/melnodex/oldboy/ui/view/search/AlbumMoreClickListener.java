/*
 * Expands the album results after a tap on "more". It logs an analytics event, hides the button so
 * it cannot be tapped again, then shows the fragment's full album list.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class AlbumMoreClickListener implements View.OnClickListener {

    final SearchResultFrg fragment;

    AlbumMoreClickListener(SearchResultFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.Ins_Analytics.sendEvent("event_click_search_album_more");
        fragment.loadMoreAlbumButton.setVisibility(View.GONE);
        // setNewData replaces the adapter's current items rather than appending to them.
        fragment.albumAdapter.setNewData(fragment.albumList);
    }
}
