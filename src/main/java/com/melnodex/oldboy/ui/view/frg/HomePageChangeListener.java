/*
 * Keeps the home tab indicator in step with the ViewPager by passing each pager callback through
 * to it, and logs the tab title as an analytics event when a page is selected.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.v4.view.ViewPager;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFrg frg;

    HomePageChangeListener(HomeFrg _frg) {
        this.frg = _frg;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        frg.tabIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        frg.tabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        frg.tabIndicator.onPageSelected(position);
        // tabTitles must hold an entry for every page index.
        UmengAnalytics.Ins_Analytics.sendEvent("home_nav_click", frg.tabTitles.get(position));
    }
}
