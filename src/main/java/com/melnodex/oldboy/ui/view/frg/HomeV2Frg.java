/*
 * Shows a channel's home screen as one pull-to-refresh list with a header above it, where the
 * header holds a horizontal, pageable album strip and a three-title tab indicator. Each tab keeps
 * its own list and page counter. A tab click swaps the list the content adapter shows, and
 * buildRequest picks the request for the current tab. Each tab response returns through parseData,
 * which appends it, updates paging and pushes the list to the adapter and to any open player. The
 * header strip pages on its own through loadHeaderData and showHeaderData. A download observer is
 * registered in createView and removed in onDestroy.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.VerticalLoadMoreView;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.common.func.Predicate;
import com.melnodex.common.json.JsonUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.config.AppConfig;
import com.melnodex.oldboy.core.error.ErrorInfo;
import com.melnodex.oldboy.core.messagecenter.ObserverCenter;
import com.melnodex.oldboy.core.messagecenter.ObserverType;
import com.melnodex.oldboy.core.observer.DownloadObserver;
import com.melnodex.oldboy.core.observer.DownloadObserverAdapter;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.ContentType;
import com.melnodex.oldboy.data.parser.DataParser;
import com.melnodex.oldboy.download.DownloadAction;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.ChannelRefreshEvent;
import com.melnodex.oldboy.event.message.ListLoadMoreEvent;
import com.melnodex.oldboy.network.BaseRequest;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.RequestManager;
import com.melnodex.oldboy.network.callback.ErrorCallback;
import com.melnodex.oldboy.network.callback.ResponseCallback;
import com.melnodex.oldboy.network.callback.SuccessCallback;
import com.melnodex.oldboy.thirdparty.analytics.Analytics;
import com.melnodex.oldboy.thirdparty.indicator.TitleIndicatorAdapter;
import com.melnodex.oldboy.ui.adapter.HomeHeaderV2Adapter;
import com.melnodex.oldboy.ui.adapter.HomeVideoAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.base.adapter.ItemClickAdapter;
import com.melnodex.oldboy.ui.utils.FragmentNavigator;
import com.melnodex.oldboy.ui.utils.ViewPositions;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.ui.utils.ListUtils;
import com.melnodex.ui.widget.PullAndLoadListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeV2Frg extends LoadableFrg implements View.OnClickListener {
    private static final String TAG = "HomeV2Frg";

    /**
     * Index into tabTitles (0, 1 or 2). It decides which of the three lists buildRequest,
     * parseData and the adapter work on.
     */
    private int currentTab = 0;
    private String[] tabTitles = {"最热", "最新", "高清"};
    /**
     * Moves the indicator's selection. It is attached in setupTabs and told about every title
     * click.
     */
    private FragmentContainerHelper navigatorHelper = new FragmentContainerHelper();

    private PullAndLoadListView listView;
    private HomeVideoAdapter contentAdapter;

    private View headerContainer;
    private MagicIndicator tabIndicator;
    private HomeHeaderV2Adapter headerAdapter;

    /**
     * Albums shown in the horizontal strip, filled by showHeaderData. parseData also reads it to
     * decide whether the screen counts as empty.
     */
    private CommonBeanList headerData = new CommonBeanList();

    /**
     * One list per tab. Each list's key is stamped on its items as listKey and matched against
     * ListLoadMoreEvent keys.
     */
    private CommonBeanList hotData = new CommonBeanList();
    private CommonBeanList newData = new CommonBeanList();
    private CommonBeanList hdData = new CommonBeanList();

    /**
     * Next page to request for the new and hd tabs. clearData sets both back to 0.
     */
    private int newPage = 0;
    private int hdPage = 0;
    /**
     * Next strip page to request. While it is 0, the next non-empty strip response replaces
     * headerData instead of appending to it.
     */
    private int headerPage = 0;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Runs on the main thread. Event types other than these two are ignored.
        if (event instanceof ChannelRefreshEvent) {
            // scroll back to the top first, refresh only when already there
            if (((ChannelRefreshEvent) event).channelId == channel.id) {
                if (listView.getFirstVisiblePosition() != 0) {
                    listView.setSelection(0);
                } else {
                    listView.refresh();
                }
            }
        } else if (event instanceof ListLoadMoreEvent) {
            String listKey = ((ListLoadMoreEvent) event).listKey;
            // A key matching any of the three tab lists triggers loadMoreData, not only the list
            // that is on screen.
            if (hotData.getKey().equals(listKey) || newData.getKey().equals(listKey) || hdData.getKey().equals(listKey)) {
                loadMoreData();
            }
        }
    }

    @Override
    protected View createView(ViewGroup container) {
        View root = layoutInflater().inflate(R.layout.fragment_common_listview, container, false);
        listView = (PullAndLoadListView) root.findViewById(R.id.content_lv);
        // Load-more starts off. parseData and tab switches turn it on from the shown list's
        // hasMore.
        listView.setLoadMoreEnabled(false);
        listView.setRefreshable(true);
        listView.addHeaderView(createHeaderView());
        // The adapter is given the same default-collection bean that onClick passes to
        // DownloadManager3.
        contentAdapter = new HomeVideoAdapter(getActivity(), createDefaultCollection());
        if (AppConfig.getInstance().isNoDivider()) {
            listView.setDividerHeight(0);
        }
        listView.setAdapter(contentAdapter);
        listView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                HomeV2Frg.this.loadMoreData();
            }
        });
        listView.setOnRefreshListener(new PullAndLoadListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets paging, then reloads the strip with fromRefresh true, so
                // headerPage goes back to 0 and the next strip result replaces the old one.
                HomeV2Frg.this.resetPaging();
                HomeV2Frg.this.loadHeaderData(true);
            }
        });
        // Download buttons in rows are handled by this fragment's onClick.
        contentAdapter.setOnDownloadClickListener(this);
        contentAdapter.setOnItemClickListener(new ItemClickAdapter.ItemClickListener<CommonBean>() {
            @Override
            public void onItemClick(View view, CommonBean data, int position) {
                // A row click here only records an analytics event. The "list" value joins the
                // channel title and the current tab title with an underscore.
                if (data == null) {
                    return;
                }

                try {
                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put("list", channel.title + "_" + tabTitles[currentTab]);
                    Analytics.Ins_Analytics.onEvent("event_home_list_play", eventParams);
                } catch (Exception e) {
                }
            }
        });

        // Registered while the view is created and unregistered in onDestroy, so download changes
        // refresh this list in the meantime.
        ObserverCenter.getInstance().register(ObserverType.OBSERVER_DOWNLOAD, downloadObserver);

        return root;
    }

    private View createHeaderView() {
        // Inflated with no parent because the list adds it as a header view.
        View headerView = getHostActivity().getLayoutInflater().inflate(R.layout.view_home_header_v2, null);

        headerContainer = headerView.findViewById(R.id.layout_container);
        LinearLayout seeAllButton = (LinearLayout) headerView.findViewById(R.id.see_all_col_ll);
        seeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The see-all entry opens AllAlbumFrg with the channel's bundle as arguments.
                AllAlbumFrg detailFrg = new AllAlbumFrg();
                Bundle args = channel.toBundle();
                detailFrg.setArguments(args);

                FragmentNavigator.navigateTo(detailFrg, "AllAlbumFrg");
            }
        });

        // setupHeaderList and setupTabs both look up views inside headerContainer, so they must
        // run after it is assigned above.
        setupHeaderList();

        setupTabs();

        return headerView;
    }

    private void setupHeaderList() {
        // The strip scrolls horizontally. Its adapter wraps headerData itself, so changes made in
        // showHeaderData show up after setNewData.
        RecyclerView recyclerView = (RecyclerView) headerContainer.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);

        headerAdapter = new HomeHeaderV2Adapter(headerData);
        headerAdapter.setLoadMoreView(new VerticalLoadMoreView());

        headerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reaching the end of the strip requests the page held in headerPage. headerPage
                // only advances when a non-empty page arrives.
                HomeV2Frg.this.loadHeaderData(false);
            }
        }, recyclerView);

        recyclerView.setAdapter(headerAdapter);
        headerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommonBean album = (CommonBean) adapter.getItem(position);
                if (album != null) {
                    // The channel id is set on the album before it is bundled, so the detail
                    // fragment receives it.
                    album.channelId = channel.id;

                    AlbumDetailV2Frg detailFrg = new AlbumDetailV2Frg();
                    Bundle args = album.toBundle();

                    detailFrg.setArguments(args);

                    FragmentNavigator.navigateTo(detailFrg, "AlbumDetailFrg");
                }
            }
        });

        // First strip request, made while the header view is being built.
        loadHeaderData(false);
    }

    /**
     * 获取首页列表数据
     */
    private void loadHeaderData(boolean fromRefresh) {
        // A refresh restarts at page 0 so that showHeaderData replaces the strip instead of
        // appending to it.
        if (fromRefresh) {
            headerPage = 0;
        }

        // Each strip page asks for 30 albums.
        BaseRequest request = RequestFactory.createHeaderRequest(channel.id, headerPage, 30);
        RequestManager.getInstance().sendRequest(request, new SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The success, response and error paths all check isDetached first, so views are
                // not touched once the fragment is detached.
                if (isDetached()) {
                    return;
                }
                showHeaderData(response);
            }
        }, !fromRefresh, new ResponseCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (isDetached()) {
                    return;
                }

                showHeaderData(response);
            }

            @Override
            public void onComplete() {

            }
        }, new ErrorCallback() {
            @Override
            public void onError(ErrorInfo errorBean) {
                if (isDetached()) {
                    return;
                }

                // On error, null only ends the strip's load-more spinner and leaves headerPage and
                // headerData unchanged.
                showHeaderData(null);
            }
        });
    }

    private void setupTabs() {
        tabIndicator = (MagicIndicator) headerContainer.findViewById(R.id.tabs);
        CommonNavigator commonNavigator = new CommonNavigator(getHostActivity());
        commonNavigator.setAdjustMode(true);

        TitleIndicatorAdapter titleAdapter = new TitleIndicatorAdapter(Arrays.asList(tabTitles));
        commonNavigator.setAdapter(titleAdapter);
        tabIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(getHostActivity(), 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        titleAdapter.setOnTitleClickListener(new TitleIndicatorAdapter.OnTitleClickListener() {
            @Override
            public void onTitleClick(String text, int _position) {
                // The indicator is updated even when the same title is clicked again. The early
                // return below only skips the list swap.
                navigatorHelper.handlePageSelected(_position);

                if (currentTab == _position) {
                    return;
                }

                currentTab = _position;

                // Switching tabs swaps the shown list and its load-more state; a tab whose list is
                // still empty requests its first page.
                switch (currentTab) {
                    case 0:
                        contentAdapter.setData(hotData);
                        break;
                    case 1:
                        contentAdapter.setData(newData);
                        break;
                    case 2:
                        contentAdapter.setData(hdData);
                        break;
                }

                // Example: switching to tab 2 while hdData is still empty shows the empty list,
                // sets load-more from hdData.hasMore() and calls loadMoreData to fetch its first
                // page.
                CommonBeanList shownData = currentTab == 0 ? hotData : (currentTab == 1 ? newData : hdData);
                listView.setLoadMoreEnabled(shownData.hasMore());
                if (CollectionUtils.isEmpty(shownData)) {
                    loadMoreData();
                }
            }
        });

        // Attaching last lets the helper drive the indicator that was just configured.
        navigatorHelper.attachMagicIndicator(tabIndicator);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_btn) {
            // Finds which row the clicked button belongs to and adds that row's item to the
            // channel's default collection.
            int position = ViewPositions.getPosition(v);
            CommonBean commonBean = contentAdapter.getItem(position);
            if (commonBean != null) {
                DownloadManager3.getInstance().updateTask(createDefaultCollection(), commonBean);

                ((Button) v).setText("已添加");
                v.setEnabled(false);
            }
        }
    }

    /**
     * Builds a new bean on each call. Its id is the negated channel id (channel 12 gives -12),
     * which parseData also puts in each item's channelId and onDownloadCheck compares against.
     */
    private CommonBean createDefaultCollection() {
        CommonBean defaultAlbum = new CommonBean();
        defaultAlbum.id = 0 - channel.id;
        defaultAlbum.title = "默认合集";
        defaultAlbum.channelId = channel.id;
        defaultAlbum.contentType = ContentType.Col;
        return defaultAlbum;
    }

    @Override
    protected BaseRequest buildRequest(boolean fromRefresh) {
        // A refresh always asks for page 0. Otherwise each tab asks for its own counter. Tabs 0
        // and 1 share createHomeRequest and differ only in the last flag, and tab 2 uses a
        // category request with the fixed value 105. A tab index outside 0 to 2 yields null.
        switch (currentTab) {
            case 0:
                if (fromRefresh) {
                    return RequestFactory.createHomeRequest(channel.id, 0, pageSize, true);
                } else {
                    return RequestFactory.createHomeRequest(channel.id, hotPage, pageSize, true);
                }
            case 1:
                if (fromRefresh) {
                    return RequestFactory.createHomeRequest(channel.id, 0, pageSize, false);
                } else {
                    return RequestFactory.createHomeRequest(channel.id, newPage, pageSize, false);
                }
            case 2:
                if (fromRefresh) {
                    return RequestFactory.createCategoryRequest(channel.id, 105, 0, pageSize);
                } else {
                    return RequestFactory.createCategoryRequest(channel.id, 105, hdPage, pageSize);
                }
            default:
                return null;
        }
    }

    /**
     * 清除数据
     */
    @Override
    protected void clearData() {
        // Empties all four lists and sets all four page counters back to 0, so the next strip and
        // tab loads start from the first page.
        headerData.clear();

        hotData.clear();
        newData.clear();
        hdData.clear();

        hotPage = 0;
        newPage = 0;
        hdPage = 0;

        headerPage = 0;
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();

        // After the base reload, the strip is requested again at its current headerPage.
        loadHeaderData(false);
    }

    /**
     * 解析数据
     */
    @Override
    protected int parseData(JSONObject root, boolean bClear) {
        // The load state is set to the same value that is returned by default. The method returns
        // 4 only when both the tab list and the strip end up empty.
        setLoadState(2);
        int code = 2;
        CommonBeanList tmpData = DataParser.getInstance().parse(root, channel.title);

        // On refresh, an empty result keeps the old list, shows a toast, ends the pull with false
        // and returns early. For the hot tab this early return happens only when the strip is also
        // empty, so a refresh with strip data still clears hotData.
        if (bClear) {
            if (currentTab == 0) {
                //最热
                if (CollectionUtils.isEmpty(headerData) && CollectionUtils.isEmpty(tmpData)) {
                    ToastUtils.show("未获得更新数据");
                    listView.finishLoad(false);
                    return 2;
                }

                hotData.clear();
                hotPage = 0;
            } else if (currentTab == 1) {
                //最新
                if (CollectionUtils.isEmpty(tmpData)) {
                    ToastUtils.show("未获得更新数据");
                    listView.finishLoad(false);
                    return 2;
                }

                newData.clear();
                newPage = 0;
            } else {
                //高清
                if (CollectionUtils.isEmpty(tmpData)) {
                    ToastUtils.show("未获得更新数据");
                    listView.finishLoad(false);
                    return 2;
                }

                hdData.clear();
                hdPage = 0;
            }
            listView.finishLoad(true);
        }

        // Each item is marked as a child of the default collection: channelId is the negated
        // channel id, while parentId keeps the real one. listKey ties the item to its tab list so
        // that load-more events can be routed back.
        if (!CollectionUtils.isEmpty(tmpData)) {
            for (CommonBean data : tmpData) {
                data.subtitle = "默认合集";
                data.channelId = 0 - channel.id;
                data.parentId = channel.id; //为默认合集设定真实父ID
                data.channelType = channel.type;
                if (currentTab == 0) {
                    data.listKey = hotData.getKey();
                    hotData.add(data);

                } else if (currentTab == 1) {
                    data.listKey = newData.getKey();
                    newData.add(data);
                } else {
                    data.listKey = hdData.getKey();
                    hdData.add(data);
                }
            }
        }

        if (currentTab == 0) {
            hotData.setHasMore(tmpData.hasMore());
            listView.setLoadMoreEnabled(hotData.hasMore());
            // The next page is derived from the list size. For example, with pageSize 20, 45 items
            // gives 44/20+1 = 3, and an empty list gives -1/20+1 = 1.
            hotPage = (hotData.size() - 1) / pageSize + 1;

            // A "curpage" field in the response overrides that value: curpage 2 makes the next
            // page 3.
            if (root.has("curpage")) {
                hotPage = JsonUtils.getInt(root, "curpage", hotPage) + 1;
            }
            contentAdapter.setData(hotData);

            // An open player gets the tab's whole list as its playlist.
            if (VideoPlayActivity.Instance != null) {
                VideoPlayActivity.Instance.setPlaylist(hotData);
            }

        } else if (currentTab == 1) {
            newData.setHasMore(tmpData.hasMore());
            listView.setLoadMoreEnabled(newData.hasMore());
            newPage = (newData.size() - 1) / pageSize + 1;

            if (root.has("curpage")) {
                newPage = JsonUtils.getInt(root, "curpage", newPage) + 1;
            }
            contentAdapter.setData(newData);

            if (VideoPlayActivity.Instance != null) {
                VideoPlayActivity.Instance.setPlaylist(newData);
            }

        } else {
            hdData.setHasMore(tmpData.hasMore());
            listView.setLoadMoreEnabled(hdData.hasMore());
            hdPage = (hdData.size() - 1) / pageSize + 1;

            if (root.has("curpage")) {
                hdPage = JsonUtils.getInt(root, "curpage", hdPage) + 1;
            }
            contentAdapter.setData(hdData);

            if (VideoPlayActivity.Instance != null) {
                VideoPlayActivity.Instance.setPlaylist(hdData);
            }
        }

        // An empty list alone is not reported as empty while the strip still has albums.
        if (contentAdapter.isEmpty()) {
            if (CollectionUtils.isEmpty(headerData)) {
                code = 4;
            }
        }

        return code;
    }

    private void showHeaderData(final JSONObject root) {
        // Always ends the strip's load-more spinner first, including on error, where root is null.
        headerAdapter.loadMoreComplete();
        if (root == null) {
            return;
        }

        CommonBeanList data = DataParser.getInstance().parse(root, channel.title);

        if (!CollectionUtils.isEmpty(data)) {
            // Page 0 replaces the strip and later pages append to it. headerPage advances only on
            // non-empty data, so an empty page leaves it as it was and turns load-more off.
            if (headerPage == 0) {
                headerData.clear();
            }
            headerData.addAll(data);
            headerData.setHasMore(data.hasMore());
            headerAdapter.setEnableLoadMore(headerData.hasMore());

            headerPage++;
            headerAdapter.setNewData(headerData);

        } else {
            headerAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    protected void onLoadFailed(ErrorInfo error, boolean bClear) {
        // Does nothing before the list view exists. A failed refresh ends the pull state, and a
        // failed load-more shows the failure footer instead.
        if (listView != null) {
            ToastUtils.show("加载失败");
            if (bClear) {
                listView.finishLoad(false);
            } else {
                listView.showLoadFailed();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in createView.
        ObserverCenter.getInstance().unregister(ObserverType.OBSERVER_DOWNLOAD, downloadObserver);
    }

    /**
     * 下载监听器
     */
    private DownloadObserver downloadObserver = new DownloadObserverImpl();

    private class DownloadObserverImpl extends DownloadObserverAdapter {
        @Override
        public void onDataRangeChanged(int start, int count) {
            super.onDataRangeChanged(start, count);
            // Any range change redraws the whole list rather than just the changed range.
            contentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDownloadAction(final CommonBean target, DownloadAction action) {
            // A delete removes the first shown row whose id equals the target's id, if there is
            // one.
            if (action == DownloadAction.DELET) {
                int position = CollectionUtils.indexOf(contentAdapter.getData(), new Predicate<CommonBean>() {
                    @Override
                    public boolean test(CommonBean data) {
                        return data.id == target.id;
                    }
                });
                if (position >= 0) {
                    ListUtils.removeItem(listView, contentAdapter, position);
                }
            }
        }

        @Override
        public void onDownloadCheck(int albumId) {
            // Only the default collection is checked. If it has no download tasks left, the
            // adapter shows its empty view.
            if (albumId == createDefaultCollection().id) {
                List<CommonBean> downloadList = DownloadManager3.getInstance().getTasks(albumId);
                if (downloadList == null || downloadList.size() == 0) {
                    contentAdapter.showEmptyView();
                }
            }
        }
    }

    @Override
    protected boolean needsInitialLoad() {
        return true;
    }

}
