/*
 * Builds the main screen's bottom tabs as four parallel lists, holding fragment class, tab bean,
 * normal icon and pressed icon, where index i of each list describes the same tab. loadTabs clears
 * the lists, adds the tabs for the app type in display order (for the opera type the order also
 * depends on whether small video is enabled) and always ends with the "我的" tab. The single
 * instance loads on its first getInstance call, and init loads it again.
 */
package com.melnodex.oldboy.data.mgr;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.view.community.PostAllFragment;
import com.melnodex.oldboy.ui.view.frg.EmptyFragment;
import com.melnodex.oldboy.ui.view.frg.HomeFrg;
import com.melnodex.oldboy.ui.view.frg.SmallVideoFragment;
import com.melnodex.oldboy.ui.view.mine.MineHomeFrg;

import java.util.ArrayList;
import java.util.List;

public class MainTabManager {
    private static MainTabManager instance;

    /**
     * Each add method appends to all four lists once, keeping them the same length; any new tab
     * must do the same.
     */
    private List<Class<?>> fragmentClasses = null;
    private List<CommonBean> tabs = null;
    private List<Integer> normalIconIds = null;
    private List<Integer> pressedIconIds = null;

    private MainTabManager() {
    }

    public static MainTabManager getInstance() {
        if (instance == null) {
            instance = new MainTabManager();
            instance.loadTabs();
        }
        return instance;
    }

    private void addDanceTab() {
        fragmentClasses.add(HomeFrg.class);
        tabs.add(new CommonBean(1, "广场舞"));
        normalIconIds.add(R.drawable.icon_dance_normal);
        pressedIconIds.add(R.drawable.icon_dance_pressed);
    }

    private void addHomeTab() {
        fragmentClasses.add(PostAllFragment.class);
        tabs.add(new CommonBean(-15, "动态"));
        normalIconIds.add(R.drawable.icon_home_normal);
        pressedIconIds.add(R.drawable.icon_home_pressed);
    }

    private void addHealthyTab() {
        fragmentClasses.add(HomeFrg.class);
        tabs.add(new CommonBean(2, ConfigMgr.isTaiji() ? "多太极" : "太极养生"));
        normalIconIds.add(R.drawable.icon_healthy_normal);
        pressedIconIds.add(R.drawable.icon_healthy_pressed);
    }

    private void addOperaTab() {
        fragmentClasses.add(HomeFrg.class);
        tabs.add(new CommonBean(3, "戏曲"));
        normalIconIds.add(R.drawable.icon_opera_normal);
        pressedIconIds.add(R.drawable.icon_opera_pressed);
    }

    private void addVideoTab() {
        fragmentClasses.add(SmallVideoFragment.class);
        tabs.add(new CommonBean(-14, "小视频"));
        normalIconIds.add(R.drawable.icon_video_normal);
        pressedIconIds.add(R.drawable.icon_video_pressed);
    }

    private void addPublishTab() {
        fragmentClasses.add(EmptyFragment.class);
        if (ConfigMgr.isOldboy()) {
            tabs.add(new CommonBean(0, "发视频"));
        } else {
            tabs.add(new CommonBean(0, "发视频"));
        }
        normalIconIds.add(R.drawable.empty_icon);
        pressedIconIds.add(R.drawable.empty_icon);
    }

    private void loadTabs() {
        fragmentClasses = new ArrayList<>();
        tabs = new ArrayList<>();
        normalIconIds = new ArrayList<>();
        pressedIconIds = new ArrayList<>();
        String channel = ConfigMgr.getAppType();
        switch (channel) {
            // Any app type other than these two adds nothing here, leaving only the final tab.
            case "oldboy":
                addDanceTab();
                addHomeTab();
                addPublishTab();
                addVideoTab();
                break;
            case "opera":
                addOperaTab();
                if (AdManager.getInstance().isSmallVideoEnabled()) {
                    addDanceTab();
                    addHomeTab();
                    addVideoTab();
                } else {
                    addHomeTab();
                    addPublishTab();
                    addDanceTab();
                }
                break;
        }
        fragmentClasses.add(MineHomeFrg.class);
        tabs.add(new CommonBean(0, "我的"));
        normalIconIds.add(R.drawable.icon_mine_normal);
        pressedIconIds.add(R.drawable.icon_mine_pressed);
    }

    /**
     * Builds the tab lists again from the current config, so the main screen gets the tabs of the
     * app type known when it is created. This tab list has no news tab, so enableNews changes
     * nothing here.
     */
    public void init(boolean enableNews) {
        loadTabs();
    }

    /**
     * The getters return the live lists, not copies. A later loadTabs creates new lists, so
     * references taken before keep the old tabs.
     */
    public List<Integer> getNormalIconIds() {
        return normalIconIds;
    }

    public List<Integer> getPressedIconIds() {
        return pressedIconIds;
    }

    public List<Class<?>> getFragmentClasses() {
        return fragmentClasses;
    }

    public List<CommonBean> getTabs() {
        return tabs;
    }
}
