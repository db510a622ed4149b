/*
 * Keeps an ordered list of tabs for a ViewPager, each holding a title, a fragment class, arguments
 * and a lazily created fragment. The constructor attaches this adapter to the pager, and addTab
 * appends a tab and refreshes the count. getItem instantiates each tab's fragment on first request
 * and caches it in its TabInfo. resumeFragments and pauseFragments pass lifecycle calls to those
 * cached fragments that are currently added.
 */
package com.melnodex.oldboy.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melnodex.oldboy.ui.view.MainActivity;

import java.util.ArrayList;

/**
 * Tab管理适配器
 */
public class TabsAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final ArrayList<TabInfo> tabs = new ArrayList<>();
    private final ViewPager viewPager;

    public TabsAdapter(Context ctx, FragmentManager fm, ViewPager vp) {
        super(fm);
        // A null context falls back to the static MainActivity.Instance, and that context is later
        // used to instantiate the fragments.
        context = ctx == null ? MainActivity.Instance : ctx;
        viewPager = vp;
        // vp must be non-null. Because the pager is bound here, tabs added afterwards appear
        // through the notifyDataSetChanged call in addTab.
        viewPager.setAdapter(this);
    }

    public void addTab(String tag, String title, Class<?> clss, Bundle args) {
        tabs.add(new TabInfo(tag, title, clss, args));
        notifyDataSetChanged();
    }

    public void resumeFragments() {
        for (TabInfo info : tabs) {
            // Tabs whose fragment was never created, or is not attached, are skipped.
            if (info != null && info.fragment != null && info.fragment.isAdded()) {
                info.fragment.onResume();
            }
        }
    }

    @Override
    public final int getCount() {
        return tabs.size();
    }

    @Override
    public final Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        // The fragment is created on first request and reused afterwards, so each tab holds a
        // single fragment instance.
        if (info.fragment == null) {
            info.fragment = Fragment.instantiate(context, info.fragmentClass.getName(), info.arguments);
        }
        return info.fragment;
    }

    @Override
    public String getPageTitle(int position) {
        if (tabs.size() == 0) {
            return null;
        } else {
            // The modulo wraps positions past the end; with 3 tabs, position 4 returns the title
            // of tab 1.
            return tabs.get(position % tabs.size()).title;
        }
    }

    public void pauseFragments() {
        for (TabInfo info : tabs) {
            if (info != null && info.fragment != null && info.fragment.isAdded()) {
                info.fragment.onPause();
            }
        }
    }

    public static class TabInfo {
        public Fragment fragment;
        public String title;
        private final Class<?> fragmentClass;
        private final Bundle arguments;
        private String tag;

        TabInfo(String tag, String title, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.title = title;
            fragmentClass = clss;
            arguments = args;
            fragment = null;
        }
    }
}
