/*
 * Expands the dance results after a tap on "more". It logs an analytics event, hides the button,
 * then hands the fragment's full dance list to the dance adapter in place of its items.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class DanceMoreClickListener implements View.OnClickListener {

    final SearchResultFrg fragment;

    DanceMoreClickListener(SearchResultFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.Ins_Analytics.sendEvent("event_click_search_dance_more");
        fragment.loadMoreDanceButton.setVisibility(View.GONE);
        fragment.danceAdapter.setNewData(fragment.danceList);
    }
}
