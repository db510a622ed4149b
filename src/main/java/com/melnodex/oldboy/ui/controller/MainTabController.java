/*
 * Builds and drives the main screen's bottom tab bar and its ViewPager. attach() reads the tab
 * definitions from MainTabManager, inflates one tab view per non-null CommonBean into
 * main_tab_panel, and registers a matching page in TabsAdapter. Tab clicks, page swipes and
 * selectTab() all lead to a pager position, and updateTabStyles() then recolors every tab to match
 * it. A tab can be requested by mRid before attach(); the id is held in pendingTab until setup
 * runs. A download listener shows or hides a dock marker on the tab whose mRid is 0, and
 * showFragment() separately swaps fragments inside a given container.
 */
package com.melnodex.oldboy.ui.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.core.observer.SimpleDownloadListener;
import com.melnodex.oldboy.core.observer.DownloadListener;
import com.melnodex.oldboy.utils.AppConfig;
import com.melnodex.oldboy.download.DownloadStore;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.MainTabManager;
import com.melnodex.oldboy.ui.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MainTabController implements View.OnClickListener {

    private static final String TAG = MainTabController.class.getSimpleName();

    private FragmentManager fragmentManager;
    private FragmentActivity activity;
    private LayoutInflater inflater;
    private LinearLayout tabPanel;
    private View dockView;
    private ViewPager viewPager;


    /**
     * Must run after the activity's layout is set, because setupTabs() looks up main_tab_panel and
     * main_pager in it. Setup runs first so that the selectTab() call below finds ready set to
     * true and selects the tab immediately.
     */
    public void attach(FragmentActivity activity) {
        this.activity = activity;
        fragmentManager = this.activity.getSupportFragmentManager();
        setupTabs();
        MessageManager.getInstance().attach(MessageID.OBSERVER_DOWNLOAD, downloadListener);
        // select tab
        selectTab(DownloadStore.getInstance().getDefaultTab());
    }

    private TabsAdapter tabsAdapter = null;
    // 本地类列表
    private List<Class<?>> tabClasses = null;
    // 菜单栏数据源
    private List<CommonBean> tabBeans = new ArrayList<CommonBean>();
    private List<Integer> normalIcons = new ArrayList<Integer>();// 正常状态下的图片资源
    private List<Integer> selectedIcons = new ArrayList<Integer>();// 被选中状态下的图片资源
    /**
     * One view per added tab, in pager order, so index i here matches pager position i;
     * updateTabStyles() walks this list.
     */
    private List<View> tabViews = new ArrayList<View>();
    private int selectedColor = ContextCompat.getColor(App.getContext(),
            R.color.theme_color);// 被选中状态下的字体颜色
    private int normalColor = Color.parseColor("#3f3f3f");// 正常状态下的字体颜色
    /**
     * Tab mRid requested through selectTab() before setup finished; -1 means nothing is pending.
     */
    private int pendingTab = -1;
    /**
     * Set in setupTabs(); until then selectTab() only stores the requested id.
     */
    private boolean ready = false;
    /**
     * Number of tabs actually added. Null beans are skipped, so this can be smaller than
     * tabClasses.size().
     */
    private int tabCount = 0;

    /** 初始化菜单栏 */
    private void setupTabs() {
        inflater = LayoutInflater.from(activity);
        tabPanel = (LinearLayout) activity.findViewById(R.id.main_tab_panel);
        viewPager = (ViewPager) activity.findViewById(R.id.main_pager);
        // Keeps up to five pages on each side of the current one alive, so switching among the
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(5);

        // Width 0 with weight 1 gives every tab an equal share of the panel width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);

        // Only a case-insensitive "true" enables the option; a missing value counts as false.
        boolean enable_news = "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("enable_news"));

        MainTabManager.getInstance().init(enable_news);

        tabClasses = MainTabManager.getInstance().getFragmentClasses();
        tabBeans = MainTabManager.getInstance().getTabs();
        normalIcons = MainTabManager.getInstance().getNormalIconIds();
        selectedIcons = MainTabManager.getInstance().getPressedIconIds();
        tabCount = 0;
        tabViews.clear();
        ready = true;

        tabsAdapter = new TabsAdapter(activity.getSupportFragmentManager(),
                viewPager);
        // The loop runs over tabClasses but reads tabBeans at the same index, so the manager's
        // lists must line up index for index.
        for (int i = 0; i < tabClasses.size(); i++) {
            CommonBean tabData = tabBeans.get(i);
            if (tabData != null) {
                View tabView = createTabView(i);
                // The tag is the pager position this tab will get, which is the number of tabs
                // added so far, not the loop index. onClick() parses it back. Example: if bean 1
                // is null, bean 2's view gets tag 1.
                tabView.setTag(tabCount);
                tabView.setOnClickListener(this);
                tabViews.add(tabView);
                tabPanel.addView(tabView, layoutParams);
                // Only a tab whose mRid is 0 supplies the dock marker; if several do, the last one
                // wins.
                if (tabData.mRid == 0) {
                    dockView = tabView.findViewById(R.id.dock_tv);
                }
                tabsAdapter.addTab(tabData.mName, tabData.mName, tabClasses.get(i),
                        tabData.toBundle());
                tabCount++;
            }
        }
        viewPager.setAdapter(tabsAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        selectInitialTab();
    }

    /**
     * A count of 0 hides the marker and any other value shows it. Nothing happens when no tab had
     * mRid 0.
     */
    private void setDockVisible(int num) {
        if (dockView != null) {
            if (num == 0) {
                dockView.setVisibility(View.INVISIBLE);
            } else {
                dockView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // If the tag can't be read as an int, the failure is logged and the click is ignored.
            selectPosition(Integer.parseInt(v.getTag().toString()));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Optional callback that receives the selected tab's mName on every page selection.
     */
    private TabHost.OnTabChangeListener tabChangeListener = null;

    public void setOnTabChangeListener(TabHost.OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (tabChangeListener != null) {
                tabChangeListener.onTabChanged(tabBeans.get(position).mName);
            }
            updateTabStyles(position);
            // Landing on the last tab hides the dock marker. onCountsUpdated() also keeps it
            // hidden while that tab is current.
            if (position == (tabCount - 1)) {
                setDockVisible(0);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Before setup has run, only the most recent id is kept; selectInitialTab() applies it later.
     */
    public void selectTab(int id) {
        if (ready) {
            selectTabById(id);
        } else {
            this.pendingTab = id;
        }
    }

    public void showCommunityTab() {
        // Requests the tab whose mRid is -15; if no tab has that id, nothing changes.
        selectTab(-15);
    }

    /**
     * Requires attach(). If the current page's fragment has not been created yet,
     * TabsAdapter.getItem() instantiates and caches it.
     */
    public Fragment getCurrentFragment() {
        return tabsAdapter.getItem(viewPager.getCurrentItem());
    }

    /**
     * Applies and clears any id stored by an earlier selectTab(), then selects position 0.
     */
    private void selectInitialTab() {
        if (pendingTab != -1) {
            selectTabById(pendingTab);
            pendingTab = -1;
        }
        selectPosition(0);
    }

    /**
     * The view is inflated without a parent, so its layout params come from the addView() call in
     * setupTabs(). Only the text is set here; icons and colors come from updateTabStyles().
     */
    private View createTabView(int i) {
        View view = inflater.inflate(R.layout.main_tab_item, null);
        TextView textview = (TextView) view.findViewById(R.id.textview);
        textview.setText(tabBeans.get(i).mName);
        return view;
    }

    /**
     * Matches on CommonBean.mRid, not position. The first match wins, and an unknown id changes nothing.
     */
    private void selectTabById(int id) {
        for (int i = 0; i < tabBeans.size(); i++) {
            if (tabBeans.get(i).mRid == id) {
                selectPosition(i);
                break;
            }
        }
    }

    private void selectPosition(int position) {
        // Negative positions, and positions above tabCount, the adapter count or the bean count,
        // are ignored silently.
        if (position < 0 || position > tabCount
                || position > tabsAdapter.getCount()
                || position > tabBeans.size()) {
            return;
        }
        // ViewPager does not fire onPageSelected() when the item is already current, so the direct
        // restyle below still runs in that case.
        viewPager.setCurrentItem(position);
        updateTabStyles(position);
    }

    /**
     * Example with three tabs and pos 1: tab 1 gets selectedColor and selectedIcons.get(1), while
     * tabs 0 and 2 get normalColor and their entries from normalIcons.
     */
    private void updateTabStyles(int pos) {
        for (int i = 0; i < tabViews.size(); i++) {
            ImageView tabIcon = (ImageView) tabViews.get(i).findViewById(R.id.imageview);
            TextView tabText = (TextView) tabViews.get(i).findViewById(R.id.textview);
            tabText.setTextColor(i == pos ? selectedColor : normalColor);
            tabIcon.setImageResource((i == pos ? selectedIcons.get(i)
                    : normalIcons.get(i)));
        }
    }

    /**
     * Pager adapter that keeps one TabEntry per page and creates each page's fragment on the first
     * getItem() call for it.
     */
    public class TabsAdapter extends FragmentPagerAdapter {
        private final Context context;
        private final ArrayList<TabEntry> tabs = new ArrayList<TabEntry>();
        private final ViewPager viewPager;

        public TabsAdapter(FragmentManager fm, ViewPager pager) {
            super(fm);
            // Fragments are instantiated with MainActivity.Instance as context, so that field must
            // be set before any page is requested.
            context = MainActivity.Instance;
            viewPager = pager;
            // The adapter attaches itself to the pager as soon as it is constructed.
            viewPager.setAdapter(this);
        }

        class TabEntry {
            private final Class<?> tabClass;
            private final Bundle arguments;
            public String title;
            public Fragment fragment;

            TabEntry(String tag, String _title, Class<?> _tabClass,
                     Bundle _arguments) {
                tabClass = _tabClass;
                arguments = _arguments;
                title = _title;
                fragment = null;
            }
        }

        public void addTab(String tag, String title, Class<?> tabClss,
                           Bundle args) {
            // Each call notifies the pager, so pages appear one by one as they are added.
            TabEntry info = new TabEntry(tag, title, tabClss, args);
            tabs.add(info);
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return tabs.size();
        }

        @Override
        public final Fragment getItem(int position) {
            TabEntry info = tabs.get(position);
            // The fragment is built once from the tab's class name and arguments, then reused on
            // every later call.
            if (info.fragment == null) {
                info.fragment = Fragment.instantiate(context,
                        info.tabClass.getName(), info.arguments);
            }
            return info.fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (tabs.size() == 0) {
                return null;
            } else {
                // The modulo wraps positions past the end: with 4 tabs, position 5 returns tab 1's
                // title.
                return tabs.get(position % tabs.size()).title;
            }
        }

        /**
         * Calls onResume() only on fragments that exist and are added; pages never visited are
         * skipped. pauseTabs() below does the same with onPause().
         */
        public void resumeTabs() {
            for (TabEntry tab : tabs) {
                if (tab != null && tab.fragment != null
                        && tab.fragment.isAdded()) {
                    tab.fragment.onResume();
                }
            }
        }

        public void pauseTabs() {
            for (TabEntry tab : tabs) {
                if (tab != null && tab.fragment != null
                        && tab.fragment.isAdded()) {
                    tab.fragment.onPause();
                }
            }
        }
    }

    private Fragment mFragmet;

    /**
     * Shows one fragment at a time in container and remembers it in mFragmet. A call with the
     * current fragment does nothing. Otherwise the previous fragment is hidden rather than
     * removed, and the new one is added under tag the first time and shown on later calls.
     */
    public void showFragment(int container, final Fragment fragment, String tag) {
        if (mFragmet == fragment) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mFragmet != null) {
            transaction.hide(mFragmet);
        }
        if (fragmentManager.findFragmentByTag(tag) == null) {
            transaction.add(container, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss() does not throw when the activity's state has already been
        // saved, but this change is lost if that state is later restored.
        transaction.commitAllowingStateLoss();
        mFragmet = fragment;
    }

    /**
     * Keeps the dock marker hidden while the last tab is current; on any other tab it shows
     * whenever failed is non-zero. Example: failed = 2 on tab 0 shows it, and failed = 0 hides it.
     */
    private DownloadListener downloadListener = new SimpleDownloadListener() {
        @Override
        public void onCountsUpdated(int total, int failed) {
            if (viewPager.getCurrentItem() == tabBeans.size() - 1) {
                setDockVisible(0);
            } else {
                setDockVisible(failed);
            }
        }
    };
}
