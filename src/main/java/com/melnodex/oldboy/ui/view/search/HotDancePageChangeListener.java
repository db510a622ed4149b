/*
 * Keeps the owner's tab flags in step with the pager: page 0 sets hotSelected, any other page
 * clears it, and the tab views are refreshed after every selection.
 */
package com.melnodex.oldboy.ui.view.search;

import android.support.v4.view.ViewPager;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class HotDancePageChangeListener implements ViewPager.OnPageChangeListener {

    final SearchHotDanceFrg owner;

    HotDancePageChangeListener(SearchHotDanceFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            owner.hotSelected = true;
        } else {
            owner.hotSelected = false;
            // newTabSelected makes the analytics event fire only on the first move off page 0 for
            // this owner; later selections skip it.
            if (!owner.newTabSelected) {
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DANCE_MUSIC", "搜索");
                owner.newTabSelected = true;
            }
        }
        owner.updateTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
