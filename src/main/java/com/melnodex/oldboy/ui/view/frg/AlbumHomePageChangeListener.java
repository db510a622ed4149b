/*
 * Forwards ViewPager page events to the owner's tab indicator so it follows swipes. Each page
 * selection also sends an analytics event labelled with the selected tab's title.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.v4.view.ViewPager;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class AlbumHomePageChangeListener implements ViewPager.OnPageChangeListener {

    final AlbumHomeFrg owner;

    AlbumHomePageChangeListener(AlbumHomeFrg frg) {
        owner = frg;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        owner.indicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        owner.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        owner.indicator.onPageSelected(position);
        // The title is looked up by the same position, so tabTitles must hold one entry per pager
        // page; for example, selecting page 2 reads tabTitles.get(2).
        UmengAnalytics.Ins_Analytics.sendEvent("home_nav_click", owner.tabTitles.get(position));
    }
}
