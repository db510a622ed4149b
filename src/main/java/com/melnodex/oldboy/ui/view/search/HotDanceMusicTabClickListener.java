/*
 * Click handler for a hot-dance tab: if hotSelected is clear, it sets it, refreshes the tabs and
 * shows pager page 0; otherwise it does nothing.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

class HotDanceMusicTabClickListener implements View.OnClickListener {

    final SearchHotDanceFrg owner;

    HotDanceMusicTabClickListener(SearchHotDanceFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.hotSelected) {
            return;
        }
        owner.hotSelected = true;
        owner.updateTabs();
        owner.viewPager.setCurrentItem(0);
    }
}
