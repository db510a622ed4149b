/*
 * Keeps pager pages as fragments in a FragmentManager, detaching pages that leave the pager and
 * reattaching them by tag when they return. instantiateItem and destroyItem record their work in
 * one shared transaction, which finishUpdate commits and runs at once. setPrimaryItem moves menu
 * visibility and the user-visible hint to the page being shown, and subclasses supply new pages
 * through getItem.
 */
package com.melnodex.oldboy.ui.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.base.log.AppLog;

/**
 * FragmentPagerAdapter的改造版本
 */
public abstract class FragmentPagerAdapterEx extends PagerAdapter {
    private static final String LOG_TAG = "FragmentPagerAdapter";

    private final FragmentManager fragmentManager;
    /**
     * Opened lazily by the first instantiateItem or destroyItem of an update and cleared in
     * finishUpdate, so one update becomes one commit.
     */
    private FragmentTransaction currentTransaction = null;
    private Fragment currentPrimaryItem = null;

    public FragmentPagerAdapterEx(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * Defaults to the position; an override must return a stable id per page because the fragment
     * tag is built from it.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    /**
     * 实例化Fragment：
     * - 已存在：直接attach
     * - 不存在：创建新Fragment并add
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);
        // Do we already have this fragment?
        String name = makeFragmentName(itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);

        if (fragment != null) {
            AppLog.d(LOG_TAG, "Attaching item #" + itemId + ": f=" + fragment);
            currentTransaction.attach(fragment);
        } else {
            // getItem runs only when the manager holds no fragment with this tag.
            fragment = getItem(position);
            AppLog.d(LOG_TAG, "Adding item #" + itemId + ": f=" + fragment);
            currentTransaction.add(container.getId(), fragment, makeFragmentName(itemId));
        }
        // New or reattached pages start hidden; only setPrimaryItem marks one visible.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    /**
     * 销毁Fragment：只detach，不remove
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        final String name = String.valueOf(object);
        final Fragment fragment = (Fragment) object;
        AppLog.d(LOG_TAG, "Detaching item #" + itemId + ": f=" + name + " v="
                + fragment.getView());
        // Detaching keeps the fragment and its state in the manager, so a later instantiateItem
        // finds it by tag and attaches it instead of calling getItem.
        currentTransaction.detach(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Committing with state loss allowed avoids an exception after the host has saved its
            // state; executePendingTransactions then applies the batch immediately.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved, so restoreState has nothing to read.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * 生成Fragment的标签名
     */
    private String makeFragmentName(long id) {
        // For item id 3 the tag is "android:switcher:" + hashCode() + ":3", so a fragment is
        // matched only when both this adapter's hashCode and the id agree.
        return "android:switcher:" + hashCode() + ":" + id;
    }

}
