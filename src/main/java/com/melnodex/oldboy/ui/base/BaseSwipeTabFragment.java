/*
 * Builds a title strip of text tabs over a ViewPager of fragments, with a bottom indicator line
 * sized per tab. setTabData must run before the content view is created: addTabs appends titles
 * and fragments and sizes the tab array, and the pager adapter is built over those same lists.
 * createContentView then sizes the indicator, creates one tab per title and attaches the pager.
 * Clicking a tab switches the pager to that page, and selectTab does the same by title.
 */
package com.melnodex.oldboy.ui.base;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.adapter.FragmentTab;
import com.melnodex.oldboy.ui.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：带有切页tab的点击事件。
 */

public class BaseSwipeTabFragment extends BaseTitleFrg {

    private int currentIndex = 0;

    private int indicatorWidth;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Starts empty and is replaced by addTabs with one slot per title; initTabs fills the slots.
     */
    private TextView[] tabViews = new TextView[0];
    private CommonPagerAdapter pagerAdapter;
    private Resources resources;
    protected ImageView ivArrowLeft;
    protected ImageView ivArrowRight;
    private ImageView indicatorLine;

    private void initTabs(View rootView) {
        LinearLayout titleTabsLayout = rootView.findViewById(R.id.titleTabsLayout);
        for (int i = 0; i < titles.size(); i++) {
            tabViews[i] = createTabView(i);
            tabViews[i].setOnClickListener(new TabClickListener(i));
            titleTabsLayout.addView(tabViews[i]);
        }
        // With a single tab the strip is hidden, while the pager still shows the page.
        if (titles.size() == 1) {
            titleTabsLayout.setVisibility(View.GONE);
        }

    }

    private void initViewPager(View rootView) {
        viewPager = rootView.findViewById(R.id.viewPager);
        // Keeps up to two pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the defaultIndex given to setTabData.
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        pagerAdapter.notifyDataSetChanged();
    }

    private void initIndicator(View rootView) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getActivity();
        if (activity == null) {
            activity = MainActivity.Instance;
        }
        //获取屏幕的宽 高到dm
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tab gets an equal share of the screen width: 1080 px over 3 tabs gives 360 px; an
        // empty tab list divides by 1 instead of 0.
        indicatorWidth = dm.widthPixels / (titles.size() == 0 ? 1 : titles.size());
        indicatorLine = rootView.findViewById(R.id.iv_bottom_line);
        // The indicator is 8 pixels high and sits on the bottom edge of the divider view.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(indicatorWidth, 8);
        lParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bottom_dividing);
        indicatorLine.setLayoutParams(lParams);
    }

    public void setTabData(List<FragmentTab> tabs, int defaultIndex) {
        addTabs(tabs, defaultIndex);
        // The pager adapter is built over the fragments and titles lists that addTabs filled.
        pagerAdapter = new CommonPagerAdapter(this, fragments, titles);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    protected void addTabs(List<FragmentTab> tabs, int defaultIndex) {
        // Tabs are appended without clearing, so a second call adds to the earlier tabs and the
        // tab array is reallocated to the total; null tabs only change currentIndex.
        currentIndex = defaultIndex;
        if (tabs != null) {
            for (FragmentTab tab : tabs) {
                titles.add(tab.title);
                fragments.add(tab.fragment);
            }
            tabViews = new TextView[titles.size()];
        }
    }

    private TextView createTabView(int i) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            activity = MainActivity.Instance;
        }
        TextView tabTextView = new TextView(activity);
        tabTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // The default tab starts in the selected colour, every other tab in the normal colour.
        if (i == currentIndex) {
            tabTextView.setTextColor(resources.getColor(R.color.tab_select_color));
        } else {
            tabTextView.setTextColor(resources.getColor(R.color.tab_normal_color));
        }
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tabTextView.setGravity(Gravity.CENTER);
        tabTextView.setText(titles.get(i));
        tabTextView.setTypeface(Typeface.SERIF, Typeface.BOLD);
        return tabTextView;
    }

    @Override
    protected final View createContentView(ViewGroup parentView) {
        View rootView = getInflater().inflate(R.layout.fragment_swipetab_templete, parentView, false);
        // resources must be set before initTabs, since createTabView reads its colours from it.
        resources = getResources();
        initIndicator(rootView);
        initTabs(rootView);
        initViewPager(rootView);
        return rootView;
    }

    private void moveIndicator(int index) {
        TranslateAnimation animation = new TranslateAnimation(currentIndex * indicatorWidth, index * indicatorWidth, 0, 0);
        tabViews[currentIndex].setTextColor(resources.getColor(R.color.tab_normal_color));
        tabViews[index].setTextColor(resources.getColor(R.color.tab_select_color));
        this.currentIndex = index;
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(150);
        indicatorLine.startAnimation(animation);
    }

    /**
     * 标签绑定
     *
     * @param title
     */
    protected void selectTab(String title) {
        // Does nothing until the pager and its adapter exist, or for an empty title; otherwise the
        // first page whose title matches is selected.
        if (pagerAdapter == null || viewPager == null || StringUtils.isEmpty(title))
            return;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (title.equals(pagerAdapter.getPageTitle(i))) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    public class TabClickListener implements View.OnClickListener {
        private int position = 0;

        public TabClickListener(int i) {
            position = i;
        }

        @Override
        public void onClick(View v) {
            // The pager performs the switch; the index was fixed when initTabs created this
            // listener.
            viewPager.setCurrentItem(position);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
