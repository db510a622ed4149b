/*
 * Opens search results from a video list. It builds a SearchResultFrg from the owner's searchKey
 * and searchSource, pushes it onto the navigation stack and sends a search analytics event with
 * the same key.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.search.SearchResultFrg;

class VideoListSearchClickListener implements View.OnClickListener {

    final VideoListFrg owner;

    VideoListSearchClickListener(VideoListFrg frg) {
        owner = frg;
    }

    @Override
    public void onClick(View view) {
        SearchResultFrg searchResultFrg = SearchResultFrg.newInstance(owner.searchKey, owner.searchSource);
        // The fragment's simple class name is the back-stack tag, the same pattern the other
        // listeners here use with pushFragment.
        NavigationUtils.pushFragment(searchResultFrg, SearchResultFrg.class.getSimpleName());
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_VIDEO_MORE_SEARCH_EVENT", owner.searchKey);
    }
}
