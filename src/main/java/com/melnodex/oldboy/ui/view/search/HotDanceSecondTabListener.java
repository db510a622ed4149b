/*
 * Switches the hot-dance screen to its second tab on a click. It clears the flag, refreshes the
 * tabs and moves the pager to page 1, and repeated clicks return early.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

class HotDanceSecondTabListener implements View.OnClickListener {

    final SearchHotDanceFrg fragment;

    HotDanceSecondTabListener(SearchHotDanceFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isFirstTab) {
            return;
        }
        fragment.isFirstTab = false;
        fragment.updateTabState();
        fragment.viewPager.setCurrentItem(1);
    }
}
