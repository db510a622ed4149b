/*
 * Plays a dance result when it is tapped. The tapped item is passed to the result fragment's
 * openDanceVideo, and an analytics click event is recorded afterwards.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class DanceSearchItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final SearchResultFrg fragment;

    DanceSearchItemClickListener(SearchResultFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommonBean danceItem = (CommonBean) adapter.getItem(position);
        // A position with no item does nothing, so no event is logged for it either.
        if (danceItem != null) {
            fragment.openDanceVideo(danceItem);
            UmengAnalytics.Ins_Analytics.sendEvent("event_click_search_dance");
        }
    }
}
