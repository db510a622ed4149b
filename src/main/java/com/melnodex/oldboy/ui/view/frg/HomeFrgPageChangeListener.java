package com.melnodex.oldboy.ui.view.frg;

import android.support.v4.view.ViewPager;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

/**
 * Forwards every pager callback to tabIndicator so the tab strip follows swipes.
 */
class HomeFrgPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFrg homeFrg;

    HomeFrgPageChangeListener(HomeFrg homeFrg) {
        this.homeFrg = homeFrg;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        homeFrg.tabIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        homeFrg.tabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        homeFrg.tabIndicator.onPageSelected(position);
        // tabTitles must hold an entry for every page position; the title is the analytics label.
        UmengAnalytics.Ins_Analytics.sendEvent("home_nav_click", homeFrg.tabTitles.get(position));
    }
}
