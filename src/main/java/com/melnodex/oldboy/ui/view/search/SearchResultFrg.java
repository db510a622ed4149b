/*
 * Shows keyword search results as a paged video list with an optional header of album and
 * dance-music items and a list-head ad. search() resets the list, bumps searchCount and posts
 * loadResults, which sends one request at a time; the callbacks drop replies from older searches
 * and pass current ones to handleSearchResult. That method appends videos, rebuilds the header
 * only for page 0, advances page and pushes the list to the adapter and any open play activity.
 */
package com.melnodex.oldboy.ui.view.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.view.ListHeadAd;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.model.LoadMoreEvent;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.data.parser.CommonBeanParser;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.SearchResultHeaderAdapter;
import com.melnodex.oldboy.ui.adapter.VideoListAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.PortraitVideoPlayActivity;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.oldboy.ui.view.frg.VideoListFrg;
import com.melnodex.ui.utils.ViewFinder;
import com.melnodex.ui.widget.PullAndLoadListView;

import com.melnodex.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SearchResultFrg extends LoadableFrg {

    /**
     * The only searchType value this class checks; newInstance always stores it, and getTitle and
     * the expose logger key on it.
     */
    private static final int SEARCH_TYPE_KEYWORD = 1;

    /**
     * Stays -1 until onViewCreated reads the search_type argument.
     */
    int searchType = -1;

    String searchKey = null;

    /**
     * Counts the searches started; the listeners drop a response to an earlier one.
     */
    int searchCount = 0;

    /**
     * Source path of the current search; passed to the request builder and to every parser call
     * for its responses.
     */
    private String parserSource = "Unknown";

    /**
     * Read from the arguments in onViewCreated and used by the expose listener when logging shown
     * items.
     */
    String searchSource = "Unknown";

    /**
     * Accumulates every page of the current search; search() clears it, and its unique code tags
     * each bean so load-more events can find this list.
     */
    private CommonBeanList resultList = new CommonBeanList();
    /**
     * 头部数据
     */
    List<CommonBean> headerItems = new ArrayList<>();
    private ViewFinder viewHelper;

    private PullAndLoadListView listView;

    private VideoListAdapter listAdapter;
    private RecyclerView headerRecyclerView;
    SearchResultHeaderAdapter headerAdapter;
    private View headerView;
    /**
     * 加载更多按钮
     */
    Button loadMoreButton;
    private LinearLayout headerLayout;
    private ListHeadAd headAd;
    /**
     * 折叠布局
     */
    private View collapseView;

    private static final String TAG = "SearchResultFrg";

    /**
     * 拟搜索条item
     */
    private CommonBean createSearchEntryBean() {
        // Parent for result items: rid -10 and pid 4 match the mPid -10 and mPPid 4 that
        // handleSearchResult stamps on each result bean.
        CommonBean entry = new CommonBean();
        entry.mRid = -10;
        entry.mPid = 4;
        entry.mName = "我的搜索";
        // The source path depends on the configured input mode: search_input in that mode, input
        // otherwise.
        if (ConfigMgr.isSearchInputMode()) {
            entry.mFrPath = ConfigMgr.getFrPath("search_input");
        } else {
            entry.mFrPath = ConfigMgr.getFrPath("input");
        }
        return entry;
    }

    /**
     * 初始化头部
     */
    private void initHeaderView() {
        // The header is built here but attached to the list only once a first-page response needs
        // it.
        headerView = View.inflate(getContext(), R.layout.view_search_header, null);
        headerRecyclerView = headerView.findViewById(R.id.search_head_recycler_view);
        headerLayout = headerView.findViewById(R.id.layout_head);
        collapseView = headerView.findViewById(R.id.ll_head_coll);
        loadMoreButton = headerView.findViewById(R.id.btn_load_more);
        loadMoreButton.setOnClickListener(new LoadMoreAlbumClickListener(this));
        // Three columns; the layout manager never scrolls vertically, so the grid rows move with
        // the enclosing list.
        GridLayoutManager gridLayoutManager = new SearchResultLayoutManager(this, getContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        headerRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts over the shared headerItems list; later calls hand it either the
        // first three items or the whole list.
        headerAdapter = new SearchResultHeaderAdapter(headerItems);
        headerRecyclerView.setAdapter(headerAdapter);
        headerAdapter.setOnItemClickListener(new SearchResultItemClickListener(this));
    }

    @Override
    protected String getTitle() {
        // Only keyword searches get a title, the parent bean's name, which handleSearchResult sets
        // to the key on each first page.
        if (searchType == SEARCH_TYPE_KEYWORD) {
            return parentBean.mName;
        }
        return null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached and cleared so a recreated view builds a new ad rather than reusing the old
        // one.
        if (headAd != null) {
            headAd.detach();
            headAd = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof LoadMoreEvent) {
            final String listId = ((LoadMoreEvent) event).uniqueCode;
            // Only events carrying this list's unique code, the one stamped on its beans, trigger
            // a fetch; events for other lists are ignored.
            if (resultList.getUniqueCode().equals(listId)) {
                fetchData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headAd != null) {
            headAd.refresh();
        }
    }

    @Override
    protected void requestData() {
        // Starts the initial search only when the parent bean has a non-empty name; the source
        // argument falls back to the bean's path.
        if (parentBean != null && !StringUtils.isEmpty(parentBean.mName)) {
            // Read here: this runs from createView, before onViewCreated sets searchSource.
            search(parentBean.mName, getArguments().getString("search_source", parentBean.mFrPath));
        }
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected View createContentView(ViewGroup root) {
        View v = getInflater().inflate(R.layout.fragment_common_listview, root, false);
        viewHelper = new ViewFinder(v);
        listView = (PullAndLoadListView) viewHelper.find(R.id.content_lv);
        listAdapter = new VideoListAdapter(getActivity(), createSearchEntryBean(), false);
        listView.setAdapter(listAdapter);
        // Pull-to-refresh is off; only load-more paging, through loadResults, is wired to this
        // list.
        listView.setRefreshable(false);
        listView.setOnLoadMoreListener(new SearchResultLoadMoreListener(this));
        listAdapter.setItemClickListener(new SearchResultItemListener(this));
        initHeaderView();
        showSearchEmpty();
        return v;
    }

    /**
     * 普通搜索
     */
    public void search(final String key, final String source) {
        // The key is stored even when the view is not yet created; in that case nothing is reset
        // or requested.
        searchKey = key;
        if (listView == null) {
            return;
        }
        // Resets the previous search: scroll to top, clear data, stop paging and return page to 0,
        // so the next response rebuilds the header. A request still out is not waited for.
        listView.setSelectionAfterHeaderView();
        listAdapter.clearData();
        listAdapter.reset();
        listView.setHasMore(false);
        resultList.clear();
        page = 0;
        // Bumping the count makes callbacks of any request still out ignore their replies.
        searchCount++;
        // Cleared so loadResults does not refuse the new request while the old one is out.
        loading = false;
        parserSource = source;
        MessageManager.getInstance().post(new MessageManager.Runner() {
            @Override
            public void call() {
                loadResults(key);
            }
        });
    }

    /**
     * 处理搜索结果
     */
    void handleSearchResult(JSONObject data) {
        // Each parsed video is tagged with the search parent ids and this list's unique code, then
        // appended.
        CommonBeanList videoList = CommonBeanParser.getInstance().parse(data, parserSource);
        if (videoList != null && videoList.size() > 0) {
            for (CommonBean bean : videoList) {
                bean.mPname = "我的搜索";
                bean.mPid = -10;
                bean.mPPid = 4;
                bean.mListUniqueCode = resultList.getUniqueCode();
                resultList.add(bean);
            }
        }
        // The list view's paging follows the last response's has-more flag.
        resultList.setHasMore(videoList.HasMore());
        listView.setHasMore(resultList.HasMore());
        ArrayList<CommonBean> albumMusicList = CommonBeanParser.getInstance().parseCommonBeanList(data, "album", parserSource);
        ArrayList<CommonBean> danceMusicList = CommonBeanParser.getInstance().parseCommonBeanList(data, "dance_music", parserSource);
        if ((albumMusicList != null && albumMusicList.size() > 0) || (danceMusicList != null && danceMusicList.size() > 0)) {
            // The header is rebuilt only for the first page; later pages leave it as it is.
            if (page == 0) {
                // Removing before adding keeps the header attached once, even after an earlier
                // search added it.
                listView.removeHeaderView(headerView);
                listView.addHeaderView(headerView);
                // Any previous ad is detached before a new one is made for the parent bean renamed
                // to the current key.
                if (headerView != null && headAd != null) {
                    headAd.detach();
                }
                parentBean.mName = searchKey;
                headAd = new ListHeadAd(parentBean, headerLayout);
                headAd.refresh();
                headerItems.clear();
                if (albumMusicList != null && albumMusicList.size() > 0) {
                    for (CommonBean albumBean : albumMusicList) {
                        albumBean.mPname = "我的搜索";
                        albumBean.mPid = -10;
                        albumBean.mPPid = 4;
                        albumBean.mListUniqueCode = resultList.getUniqueCode();
                        albumBean.mResType = ResType.Col;
                        // Each item is inserted at index 0, so order reverses and music items come
                        // before albums: albums A1, A2 and music M1, M2 give M2, M1, A2, A1.
                        headerItems.add(0, albumBean);
                    }
                }
                if (danceMusicList != null && danceMusicList.size() > 0) {
                    for (CommonBean musicBean : danceMusicList) {
                        musicBean.mPname = "我的搜索";
                        musicBean.mPid = -10;
                        musicBean.mPPid = 4;
                        musicBean.mResType = ResType.Audio;
                        musicBean.mListUniqueCode = resultList.getUniqueCode();
                        headerItems.add(0, musicBean);
                    }
                }

                if (headerItems != null && headerItems.size() > 0) {
                    // More than three items shows only the first three plus the load-more button;
                    // in the example above M2, M1 and A2 show, and the button later reveals A1.
                    if (headerItems.size() > 3) {
                        List<CommonBean> showItem = new ArrayList<>();
                        showItem.add(headerItems.get(0));
                        showItem.add(headerItems.get(1));
                        showItem.add(headerItems.get(2));
                        headerAdapter.setNewData(showItem);
                        loadMoreButton.setVisibility(View.VISIBLE);
                    } else {
                        loadMoreButton.setVisibility(View.GONE);
                        headerAdapter.setNewData(headerItems);
                    }
                    collapseView.setVisibility(View.VISIBLE);
                    UmengAnalytics.Ins_Analytics.sendEvent("event_show_search_album");
                } else {
                    collapseView.setVisibility(View.GONE);
                }
            }
        } else if (page == 0) {
            listView.removeHeaderView(headerView);
            if (headerView != null && headAd != null) {
                headAd.detach();
            }
            parentBean.mName = searchKey;
            headAd = new ListHeadAd(parentBean, headerLayout);
            headAd.refresh();
            if (headAd.isAdShown()) {
                listView.addHeaderView(headerView);
                collapseView.setVisibility(View.GONE);
            } else {
                listView.removeHeaderView(headerView);
            }
        }
        // Advancing here makes the next loadResults ask for the following page and keeps later
        // responses out of the header block.
        page++;
        listAdapter.setData(resultList);
        // Open play screens receive the same list so they follow the search results.
        if (VideoPlayActivity.Instance != null) {
            VideoPlayActivity.Instance.setPlaylist(resultList);
        }
        if (PortraitVideoPlayActivity.Instance != null) {
            PortraitVideoPlayActivity.Instance.setRecommendList(resultList);
        }
        setState(listAdapter.isEmpty() ? STATE_EMPTY : STATE_CONTENT);
    }

    public static SearchResultFrg newInstance(String key, String source) {
        // The key travels as the name of a bean turned into the argument bundle; requestData falls
        // back to this bean's path when source is null.
        CommonBean temp = new CommonBean();
        temp.mName = key;
        temp.mFrPath = "load_more";
        SearchResultFrg frg = new SearchResultFrg();
        Bundle data = temp.toBundle();
        data.putInt("search_type", SEARCH_TYPE_KEYWORD);
        data.putString("search_source", source);
        frg.setArguments(data);
        return frg;
    }

    void loadResults(String key) {
        this.searchKey = key;
        // The loading state shows only while the adapter is empty, so paging keeps the current
        // items on screen.
        if (listAdapter.isEmpty()) {
            setState(STATE_LOADING);
        }
        // Uses the current page and page size; page is 0 right after search() and grows in
        // handleSearchResult.
        final UploadConfig request = ApiEndpoints.getDdSearchRequest(key, parserSource, page, pageSize);
        // Only one request runs at a time: a call while one is out, or when no request can be
        // built, does nothing.
        if (loading || request == null) {
            return;
        }
        loading = true;

        // Each callback records searchCount at creation, so replies to an older search are
        // dropped.
        RequestFactory.newJsonRequest().asyncGet(request, new SearchResultSuccessListener(this), true, new SearchResultResponseListener(this), new SearchResultErrorListener(this));
    }

    @Override
    protected void onViewCreated(View v) {
        super.onViewCreated(v);
        Bundle data = getArguments();
        if (data != null) {
            // searchSource is null when the bundle lacks that key.
            searchType = data.getInt("search_type");
            searchSource = data.getString("search_source");
        }
    }

    @Override
    protected boolean shouldLoadOnVisible() {
        return false;
    }

    @Override
    protected void onRequestError(HttpError error, boolean requestMore) {
        // Does nothing once the list view is gone; otherwise shows a failure toast and ends either
        // the load-more or the refresh indicator.
        if (listView != null) {
            ToastUtils.show("加载失败");
            if (requestMore) {
                listView.finishLoadMore(false);
            } else {
                listView.finishRefresh();
            }
        }
    }

    /**
     * 舞曲点击，进入视频列表
     */
    void openDanceVideo(CommonBean danceAudio) {
        if (danceAudio == null) {
            return;
        }
        // The bean's mPid is set to 6 before it is passed, as both arguments, to the dance-audio
        // list fragment.
        danceAudio.mPid = 6;
        VideoListFrg frg = VideoListFrg.newDanceAudioInstance(danceAudio, danceAudio);
        NavigationUtils.showFragment(frg, "VideoListFrg");

        PlayLogger.logDanceVideo(danceAudio.mDanceId);
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DANCE_VIDEO");
    }
}
