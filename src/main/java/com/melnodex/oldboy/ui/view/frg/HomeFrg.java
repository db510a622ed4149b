/*
 * Home page with a horizontal header strip of collections above three tabbed sub-pages. The header
 * is filled page by page from a collection-list request keyed by the inherited commonBean's mRid;
 * onDataLoaded replaces the data on page 0, appends later pages, and advances pageNum and
 * load-more from the reply. initTabs creates the sub-pages once, each with the same commonBean and
 * a per-tab code. An ExpandHeaderEvent with a matching rid expands the app bar, and becoming
 * visible sends an analytics event with the current tab title.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanParser;
import com.melnodex.oldboy.event.msg.ExpandHeaderEvent;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.indicator.TitleIndicatorAdapter;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.HomeHeaderV2Adapter;
import com.melnodex.oldboy.ui.base.BaseFragmentV2;
import com.melnodex.oldboy.ui.base.CommonPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeFrg extends BaseFragmentV2 {

    private AppBarLayout appBarLayout;

    private RecyclerView headerRecycler;

    private LinearLayout seeAllContainer;

    MagicIndicator tabIndicator;
    private ViewPager viewPager;
    TextView retryView;

    HomeHeaderV2Adapter headerAdapter;

    List<String> tabTitles = new ArrayList<>();
    private List<Fragment> pageFragments = new ArrayList<>();
    private CommonBeanList dataList = new CommonBeanList();
    private List<Integer> tabIds = new ArrayList<>();

    /**
     * The next header page to request; loadData(true) resets it to 0, and onDataLoaded advances it
     * after each non-empty page.
     */
    int pageNum = 0;

    boolean autoLoad = true;

    private void initHeader() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecycler.setLayoutManager(linearLayoutManager);

        headerAdapter = new HomeHeaderV2Adapter(dataList);
        headerRecycler.setAdapter(headerAdapter);
        // The header, app-bar offset, see-all and retry listeners each hold this fragment so they
        // can call back into it.
        headerAdapter.setOnItemClickListener(new HomeItemClickListener(this));
        headerAdapter.setOnLoadMoreListener(new HomeLoadMoreListener(this), headerRecycler);
        seeAllContainer.setOnClickListener(
                new AllAlbumClickListener(this));
        appBarLayout.addOnOffsetChangedListener(
                new AppBarOffsetListener(this));
        retryView.setOnClickListener(
                new HomeRetryClickListener(this));
    }

    private void initTabs() {
        tabTitles.clear();
        tabTitles.add("最热");
        tabTitles.add("最新");
        tabTitles.add("高清");
        pageFragments.clear();
        // Titles and fragments are added in the same order, so title i labels page i.
        pageFragments.add(HomeSubFrg.newInstance(commonBean, 101));
        pageFragments.add(HomeSubFrg.newInstance(commonBean, 102));
        pageFragments.add(HomeSubFrg.newInstance(commonBean, 105));

        // With three pages the limit is 2, so every tab's fragment stays alive while swiping.
        viewPager.setOffscreenPageLimit(pageFragments.size() - 1);
        viewPager.setAdapter(new CommonPagerAdapter(this, pageFragments, null));
        viewPager.setCurrentItem(0);

        CommonNavigator commonNavigator = new CommonNavigator(getSafeActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new TitleIndicatorAdapter(viewPager, tabTitles, tabIds));
        tabIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider padding is 15 dp converted to pixels.
        titleContainer.setDividerPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(getSafeActivity(), 15.0));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        viewPager.addOnPageChangeListener(
                new HomePageChangeListener(this));
    }

    @Override
    protected void onLazyLoad() {
        // The first load is not a refresh, so pageNum keeps its current value, which is 0 on a
        // fresh fragment.
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Events carrying a different rid are ignored, so only the matching home page expands its
        // app bar.
        if (event instanceof ExpandHeaderEvent) {
            if (((ExpandHeaderEvent) event).rid == commonBean.mRid)
                appBarLayout.setExpanded(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 点击统计
            if (tabTitles != null && viewPager != null)
                UmengAnalytics.Ins_Analytics.sendEvent("home_nav_click", tabTitles.get(viewPager.getCurrentItem()));
            else
                UmengAnalytics.Ins_Analytics.sendEvent("home_nav_click", "最热");
        }
    }

    @Override
    protected void initView(Bundle bundle) {
        // rootView is inflated by the base class from getLayoutId; the views are looked up before
        // initTabs and initHeader, which use them.
        seeAllContainer = rootView.findViewById(R.id.see_all_col_ll);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        headerRecycler = rootView.findViewById(R.id.home_head_recycler_view);
        tabIndicator = rootView.findViewById(R.id.tab_indicator);
        viewPager = rootView.findViewById(R.id.home_view_pager);
        retryView = rootView.findViewById(R.id.retry_tv);
        initTabs();
        initHeader();
    }

    void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 0;
        }
        // Requests 30 items of the collection list for commonBean.mRid at pageNum.
        RequestFactory.newJsonRequest()
                .asyncGet(ApiEndpoints.getCollListRequest(commonBean.mRid,
                        pageNum,
                        30),
                        new HomeDataListener(this),
                        !isRefresh,
                        new HomeDataCallback(this),
                        new HomeLoadMoreFailCallback(this));
    }

    void onDataLoaded(JSONObject response) {
        // The retry view is hidden and the load-more spinner is ended before the early return, so
        // a null response or a detached fragment still leaves no spinner running.
        retryView.setVisibility(View.GONE);
        headerAdapter.loadMoreComplete();
        if (this.isDetached() || response == null) {
            return;
        }

        final CommonBeanList beanList = CommonBeanParser.getInstance().parse(response, "");
        if (!CollectionUtils.isEmpty(beanList)) {
            // Example: a first reply of 30 items with more available fills dataList with 30, sets
            // pageNum to 1 and keeps load-more on; the next reply grows it to 60 and sets pageNum
            // to 2.
            if (pageNum == 0) {
                dataList.clear();
            }
            dataList.addAll(beanList);
            dataList.setHasMore(beanList.HasMore());
            headerAdapter.setEnableLoadMore(dataList.HasMore());
            pageNum++;
            headerAdapter.setNewData(dataList);
        } else {
            // An empty page turns load-more off and leaves both pageNum and the shown items
            // unchanged.
            headerAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_v3;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
