/*
 * Click handler for a hot-dance tab: if hotSelected is set, it clears it, refreshes the tabs and
 * shows pager page 1; otherwise it does nothing.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

class HotDanceDanceTabClickListener implements View.OnClickListener {

    final SearchHotDanceFrg owner;

    HotDanceDanceTabClickListener(SearchHotDanceFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.hotSelected) {
            return;
        }
        owner.hotSelected = false;
        owner.updateTabs();
        owner.viewPager.setCurrentItem(1);
    }
}
