/*
 * Forwards every ViewPager paging callback to the activity's indicator so it follows the pager,
 * and reports each newly selected page to analytics.
 */
package com.melnodex.oldboy.ui.view;

import android.support.v4.view.ViewPager;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

/**
 * ViewPage切换监听器
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final PortraitVideoPlayActivity activity;

    PageChangeListener(PortraitVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        activity.indicator.onPageScrollStateChanged(arg0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        activity.indicator.onPageScrolled(arg0, arg1, arg2);
    }

    @Override
    public void onPageSelected(int arg0) {
        activity.indicator.onPageSelected(arg0);
        // Sends the selected page's title; titles needs an entry for every page index, or get
        // throws.
        UmengAnalytics.Ins_Analytics.sendEvent("home_nav_click", activity.titles.get(arg0));
    }

}
