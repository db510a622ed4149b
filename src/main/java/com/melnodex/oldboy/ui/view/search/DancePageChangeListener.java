/*
 * Keeps the hot-dance fragment's tab flag in step with swipes of its pager. Page 0 counts as the
 * first tab and any other page as the second, and the fragment's tab views are refreshed after
 * every selection.
 */
package com.melnodex.oldboy.ui.view.search;

import android.support.v4.view.ViewPager;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class DancePageChangeListener implements ViewPager.OnPageChangeListener {

    final SearchHotDanceFrg fragment;

    DancePageChangeListener(SearchHotDanceFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int indexPos) {
        if (indexPos == 0) {
            fragment.isFirstTab = true;
        } else {
            // 音频
            fragment.isFirstTab = false;
            // Once set, this flag stops the music event from being sent again on later switches
            // away from page 0.
            if (!fragment.danceMusicEventSent) {
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DANCE_MUSIC", "搜索");
                fragment.danceMusicEventSent = true;
            }
        }
        fragment.updateTabState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
