/*
 * A pager listener that ignores scroll progress and scroll state and passes only the newly
 * selected page index to the fragment it was built with.
 */
package com.melnodex.oldboy.ui.base;

import android.support.v4.view.ViewPager;

/**
 * Passes page selection of a BaseTabFragment's pager to its onPageSelected.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseTabFragment fragment;

    TabPageChangeListener(BaseTabFragment frg) {
        fragment = frg;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is the pager's page index, which follows the fragment's tab order.
        fragment.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
