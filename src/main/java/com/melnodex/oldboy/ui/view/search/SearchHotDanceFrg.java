/*
 * Shows two pages in a ViewPager, the hot-key list and a DanceMusicFrg, with two text tabs above
 * them. hotSelected decides which tab updateTabs paints in the theme color. The page-change and
 * tab-click listeners built here are each given this fragment. A hot-key listener may arrive
 * before or after the views exist: setHotKeyListener keeps it, and initViews forwards the kept one
 * to the hot-key page once that page is made.
 */
package com.melnodex.oldboy.ui.view.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.ui.base.BaseFragment;
import com.melnodex.oldboy.ui.base.CommonPagerAdapter;
import com.melnodex.oldboy.ui.view.frg.DanceMusicFrg;

import java.util.ArrayList;
import java.util.List;

public class SearchHotDanceFrg extends BaseFragment {


    ViewPager viewPager;
    private TextView hotTab, newTab;
    private List<Fragment> pages;
    private SearchHotKeyFrg keyFrg;
    private DanceMusicFrg danceFrg;
    private SearchHotKeyFrg.OnHotKeyListener hotKeyListener;
    boolean hotSelected = true;
    boolean newTabSelected = false;

    /**
     * Resets both tabs to the unselected color and background, then highlights only the one chosen
     * by hotSelected, so exactly one tab is marked after each call.
     */
    public void updateTabs() {
        setTabTextColor(hotTab, R.color.dark_text_1);
        setTabTextColor(newTab, R.color.dark_text_1);
        hotTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_search_un_selector));
        newTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_search_un_selector));
        if (hotSelected) {
            setTabTextColor(hotTab, R.color.theme_color);
            hotTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_search_selector));
        } else {
            setTabTextColor(newTab, R.color.theme_color);
            newTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_search_selector));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_dance_music, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Page 0 is the hot-key list and page 1 the dance page. updateTabs runs before the pager is
     * filled, and since hotSelected starts true, the first tab starts highlighted.
     */
    private void initViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        hotTab = (TextView) rootView.findViewById(R.id.tv_hot);
        newTab = (TextView) rootView.findViewById(R.id.tv_new);
        updateTabs();
        keyFrg = new SearchHotKeyFrg();
        danceFrg = DanceMusicFrg.newInstance(false);
        pages = new ArrayList<>();
        pages.add(keyFrg);
        pages.add(danceFrg);

        viewPager.setAdapter(new CommonPagerAdapter(this, pages, null));
        viewPager.setCurrentItem(0);
        if (hotKeyListener != null) {
            keyFrg.setHotKeyListener(hotKeyListener);
        }
        viewPager.addOnPageChangeListener(new HotDancePageChangeListener(this));
        hotTab.setOnClickListener(new HotDanceMusicTabClickListener(this));
        newTab.setOnClickListener(new HotDanceDanceTabClickListener(this));
    }

    /**
     * Resolves the color with GlobalState.MainActivity as the context.
     */
    public void setTabTextColor(TextView tabView, int colorId) {
        tabView.setTextColor(ContextCompat.getColor(GlobalState.MainActivity, colorId));
    }

    /**
     * Works before onCreateView: keyFrg is null then, and initViews passes the kept listener on
     * when it builds the page.
     */
    public void setHotKeyListener(SearchHotKeyFrg.OnHotKeyListener listener) {
        if (keyFrg != null) {
            keyFrg.setHotKeyListener(listener);
        }
        hotKeyListener = listener;
    }


}
