/*
 * Drives a paged, pull-to-refresh feed in a staggered grid: initView finds the list and refresh
 * views, initRecyclerView wires the subclass adapter and the listener objects, and onLazyLoad
 * issues the first request. loadData builds the request from getRequest and sends it with success,
 * finish and error listeners bound to this fragment and the reset flag. Outcomes come back through
 * onLoadComplete, onLoadFailed or onNoMoreData, which stop the spinner, pick the status view and
 * clear the refreshing and loadingMore flags. onDestroyView clears views, flags and paging so a
 * recreated view starts again from the first page.
 */
package com.melnodex.oldboy.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.ui.base.mvp.BasePresenter;

import org.json.JSONObject;

/**
 * 描述：带Feed流的Fragment父类。
 */

public abstract class BaseFeedFragment<P extends BasePresenter> extends BaseFragmentV2<P> {
    /**
     * Recyclerview使用的Adapter和他的SwipeRefreshLayout
     **/
    public BaseQuickAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * 当前页数和分页大小
     **/
    public int currentPage = getStartPage();
    /**
     * These initializers call overridable methods during construction, before subclass fields are
     * assigned, so getStartPage and getPageSize overrides should return constants.
     */
    public int pageSize = getPageSize();

    /**
     * Set by loadData when a request is sent; while true, further loadData calls return without
     * sending anything.
     */
    public boolean isLoading = false;
    protected boolean refreshing = false;
    private boolean loadingMore = false;

    /**
     * 是否允许上拉加载更多和下拉刷新，默认都允许
     *
     * @return true，允许
     */
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * 创建BaseAdapter。
     * 必须的，不能为空。
     */
    protected abstract BaseQuickAdapter createAdapter();

    /**
     * 获取流式布局的跨度列数。
     *
     * @return 列数
     */
    protected abstract int getSpanCount();

    /**
     * 获取起始页码，默认是0
     */
    protected int getStartPage() {
        return 0;
    }

    /**
     * 获取分页大小，默认30
     */
    protected int getPageSize() {
        return 30;
    }

    /**
     * 初始化RecyclerView和Adapter。
     * 一般，不需要重写这个方法。
     */
    protected void initRecyclerView() {
        // 初始化RecyclerView
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);

        // 初始化Adapter
        adapter = createAdapter();
        // createAdapter must return a non-null adapter; null fails fast here rather than at the
        // first bind.
        if (adapter == null) {
            throw new RuntimeException("adapter can not be null");
        }
        if (getAdStyleAdapter() != null) {
            adapter.setAdStyleAdapter(getAdStyleAdapter());
        }
        recyclerView.setAdapter(adapter);

        //  设置List的上拉加载更多
        if (isLoadMoreEnabled()) {
            adapter.setOnLoadMoreListener(new FeedLoadMoreListener(this), recyclerView);
        }
        //  设置List的下拉刷新
        if (isRefreshEnabled()) {
            refreshLayout.setColorSchemeResources(R.color.black);
            refreshLayout.setOnRefreshListener(new FeedRefreshListener(this));
        }
    }

    /**
     * 滚动到顶部或操作刷新。
     * 如果列表滚动不在顶部，则直接滚动到顶部；反之，触发刷新。
     */
    public void scrollToTopOrRefresh() {
        if (recyclerView != null) {
            // canScrollVertically(-1) is true when the list can still move up, meaning it is not
            // at the top; only a list already at the top triggers a refresh.
            if (recyclerView.canScrollVertically(-1)) {
                recyclerView.scrollToPosition(0);
            } else {
                refreshLayout.setRefreshing(true);
                pullToRefresh();
            }
        }
    }

    /**
     * 触发刷新动作。
     * 从网络重新加载第一页数据。
     */
    protected void pullToRefresh() {
        refreshing = true;
        loadData(true);
    }

    /**
     * 执行加载更多。
     */
    protected void loadMore() {
        loadingMore = true;
        loadData(false);
    }

    protected void loadData(boolean reset) {
        // 从第一页开始分页参数
        if (reset) {
            // With the default start page 0, a refresh sets currentPage back to 0; each completed
            // load with data then increments it, so the following loadMore asks for page 1.
            currentPage = getStartPage();
        }
        UploadConfig config = getRequest();
        // A missing request config stops any spinner that scrollToTopOrRefresh or the pull gesture
        // started; a request already in flight leaves the spinner untouched.
        if (isLoading || config == null) {
            if (config == null) {
                setRefreshingState(false);
            }
            return;
        }
        isLoading = true;
        // 请求列表数据
        RequestFactory.newJsonRequest().asyncGet(config, new FeedSuccessListener(this, reset),
                true, new FeedSuccessFinishListener(this, reset),
                new FeedErrorListener(this), reset);
    }

    /**
     * 请求Feed列表数据的请求参数，默认为空。
     */
    protected UploadConfig getRequest() {
        return null;
    }


    /**
     * 解析请求返回的数据。
     */
    protected abstract void parseResponse(JSONObject response, boolean reset);

    @Override
    protected void onLazyLoad() {
        showContent();
        // showContent puts the status view into its loading state first; loadData(false) keeps
        // currentPage, which is the start page on a fresh view.
        loadData(false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (rootView != null) {
            recyclerView = rootView.findViewById(R.id.recycler_view);
            refreshLayout = rootView.findViewById(R.id.refresh_layout);
        }

        // initRecyclerView needs both views found above before it runs.
        initRecyclerView();

        initData();
    }

    protected abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView = null;
        refreshLayout = null;
        adapter = null;
        //加载状态、刷新状态都初始化
        isLoading = false;
        refreshing = false;
        loadingMore = false;
        //分页始终状态初始化
        currentPage = getStartPage();
        pageSize = getPageSize();
    }

    /**
     * 监测Fragment、UI、数据等的状态，判断是否有效。
     * 可用于实现一些异步回调的提前结束判断
     *
     * @return
     */
    protected boolean isInvalid() {
        // Async callbacks arriving after onDestroyView see the nulled views here and return
        // without touching the UI.
        return isDetached() || recyclerView == null || refreshLayout == null || adapter == null;
    }

    /**
     * 返回当前列表数据数量。
     *
     * @return
     */
    protected abstract int getDataCount();

    protected abstract IAdStyleAdapter getAdStyleAdapter();

    protected void setRefreshingState(boolean refreshing) {
        // Writes the refresh layout only when its state differs from the requested one, and never
        // when refresh is disabled.
        if (refreshLayout != null && isRefreshEnabled()) {
            if (refreshLayout.isRefreshing()) {
                if (!refreshing) {
                    refreshLayout.setRefreshing(false);
                }
            } else {
                if (refreshing) {
                    refreshLayout.setRefreshing(true);
                }
            }
        }
    }

    public void onLoadComplete(boolean reset) {
        if (isInvalid()) {
            return;
        }
        setRefreshingState(false);
        // With items, showEmpty hides the status overlay and the page counter advances; with none,
        // showError shows the empty view.
        if (getDataCount() > 0) {
            showEmpty();
            currentPage++;
            if (reset) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            // 展示空页面
            showError();
        }
        refreshing = false;
        loadingMore = false;
    }

    public void onLoadFailed(String errorMsg) {
        if (isInvalid()) {
            return;
        }
        setRefreshingState(false);
        // With items already listed the list stays visible: a failed load-more marks the footer as
        // failed and a failed refresh shows a toast; with no items the failure view is shown with
        // a retry listener.
        if (getDataCount() > 0) {
            showEmpty();
            if (loadingMore) {
                adapter.loadMoreFail();
            }
            if (refreshing) {
                ToastUtils.show("加载失败");
            }
        } else {
            // 展示失败页面并设置重试
            setRetryListener(new FeedClickListener(this));
        }
        refreshing = false;
        loadingMore = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }


    /**
     * 当前数据列表返回空值的通知动作。
     */
    public void onNoMoreData() {
        if (isInvalid()) {
            return;
        }
        setRefreshingState(false);
        showEmpty();
        adapter.loadMoreEnd();
        refreshing = false;
        loadingMore = false;
    }


}
