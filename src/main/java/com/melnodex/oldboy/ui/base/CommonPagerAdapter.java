/*
 * FragmentPagerAdapterEx over a given list of fragments and titles, built on the given fragment's
 * child FragmentManager so the pages are nested inside that fragment.
 */
package com.melnodex.oldboy.ui.base;

import android.support.v4.app.Fragment;

import com.melnodex.oldboy.ui.adapter.FragmentPagerAdapterEx;

import java.util.List;

/**
 * 通用的FragmentPagerAdapter
 */
public class CommonPagerAdapter extends FragmentPagerAdapterEx {

    private List<Fragment> fragments;
    private List<String> titles;

    public CommonPagerAdapter(Fragment baseFragment,
                              List<Fragment> fragments, List<String> titles) {
        super(baseFragment.getChildFragmentManager());
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list makes getItem() return null; getCount() reports 0 in that case.
        return fragments == null || fragments.size() == 0 ? null : fragments
                .get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list may be shorter than the fragments list; positions past its end get an
        // empty title.
        return titles.size() > position ? titles.get(position) : "";
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
