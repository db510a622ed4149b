/*
 * Abstract list fragment that connects a ListData list to a RecyclerView adapter and switches
 * between the list, loading, empty and failed views. onCreateView gets the list and adapter from
 * subclasses, finds the required views and binds listeners. onActivityCreated then loads the first
 * data. When the list is a MelnodexList, its events pass through onListEvent to the success,
 * failure, loading and refresh handlers. The base methods never fetch, refresh or page any other
 * ListData. onDestroyView unregisters the listener and clears the data and view references.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.data.list.ListData;
import com.melnodex.base.log.AppLog;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.list.MelnodexList;
import com.melnodex.oldboy.data.bean.list.IMelnodexListListener;
import com.melnodex.oldboy.ui.base.BaseFragment;
import com.melnodex.oldboy.ui.widget.DefaultLoadMoreView;
import com.melnodex.oldboy.ui.widget.LoadMoreView;
import com.melnodex.oldboy.utils.AppUtils;

/**
 * 基础的列表fragment
 *
 */
public abstract class CommentBaseListFragment<L extends ListData, A extends CommonAdapter>
        extends BaseFragment {
    private static final String TAG = "BaseListFragment";
    /**
     * Epoch ms of the last onLoadSuccess call with reset false (event 0). It starts at 0, so the
     * first pull-to-refresh is never throttled.
     */
    protected long lastRefreshTime;

    /**
     * Created in onCreateView and set to null in onDestroyView; the lambdas in bindListeners
     * return early once it is null.
     */
    public L list;
    public A adapter;

    protected View mView;
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected View failedView;
    protected ProgressBar loadingView;
    protected View emptyView;
    protected ImageView emptyImage;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView.ItemDecoration itemDecoration;
    /**
     * Load-more footer. If none has been set through setPlaceholder before bindListeners runs, a
     * DefaultLoadMoreView is created.
     */
    protected LoadMoreView placeholder;

    /**
     * Method reference to onListEvent, created once and kept so that onDestroyView removes the
     * same instance it added.
     */
    private IMelnodexListListener listener;

    /**
     * 放在onCreateView中，用于初始化
     */
    protected void onViewCreated() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // createList must return non-null; a null list throws before any view is inflated.
        list = createList();
        if (list == null) {
            throw new RuntimeException("BaseListFragment：list can not be null");
        }
        // 创建布局
        mView = inflater.inflate(getLayoutId(), container, false);

        // 承载数据列表的RecyclerView
        refreshLayout = mView.findViewById(R.id.list_srl);
        recyclerView = mView.findViewById(R.id.list_rv);
        // 加载中View
        loadingView = mView.findViewById(R.id.list_loading_pb);
        // 空数据View
        emptyView = mView.findViewById(R.id.list_empty_fl);
        emptyImage = mView.findViewById(R.id.empty_view_iv);
        // 读取失败View
        failedView = mView.findViewById(R.id.list_failed_view);
        // The layout must supply these four ids from the shared base list layout; if any one is
        // missing, the method throws.
        if (recyclerView == null || failedView == null || loadingView == null || emptyView == null) {
            throw new RuntimeException("your layout must be include wallpaperdd_base_list");
        }
        // The adapter is created before onViewCreated, and that hook runs before bindListeners. A
        // subclass can therefore set layoutManager, itemDecoration or placeholder in the hook and
        // have them applied during binding.
        adapter = createAdapter();
        onViewCreated();
        bindListeners();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits for the activity. An empty MelnodexList starts retrieveData here,
        // while one that already has items is only redrawn.
        loadInitialData();
    }


    /**
     * Registers the list listener, item clicks, pull-to-refresh, load-more paging and the retry
     * click, then attaches the layout manager, decoration and adapter to the RecyclerView.
     */
    private void bindListeners() {
        // The listener is only created when the field is null, so the reference added here is the
        // one removed in onDestroyView.
        if (list instanceof MelnodexList && listener == null) {
            listener = this::onListEvent;
        }
        if (list instanceof MelnodexList) {
            ((MelnodexList) list).addListener(listener);
        }
        adapter.setOnItemClickListener(new CommentItemListenerAdapter(this));

        // When refresh is disabled the listener is cleared as well, so no earlier callback stays
        // attached.
        if (isRefreshEnabled()) {
            refreshLayout.setOnRefreshListener(this::refreshData);
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
            refreshLayout.setOnRefreshListener(null);
        }
        if (isLoadMoreEnabled()) {
            adapter.setOnLoadMoreListener(() -> {
                if (list == null) {
                    return;
                }
                loadMoreIfNeeded();
            });
            if (placeholder == null) {
                placeholder = new DefaultLoadMoreView();
            }
            adapter.setLoadMoreView(placeholder);
            // Lists that are not MelnodexList never auto-load more.
            if (list instanceof MelnodexList) {
                adapter.setAutoLoadMore(((MelnodexList) list).hasMoreData());
            } else {
                adapter.setAutoLoadMore(false);
            }
        }
        if (layoutManager == null) {
            layoutManager = new SafeLinearLayoutManager(getSafeActivity());
        }
        // A layout manager already on the RecyclerView, such as one set in XML, is kept, and the
        // layoutManager field is then not applied.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
        // Tapping the failed page retries through retryLoad, which only fetches for a
        // MelnodexList.
        failedView.setOnClickListener(v -> {
            if (list == null) {
                return;
            }
            retryLoad();
        });
    }

    /**
     * Pull-to-refresh handler with a 5-second throttle. With lastRefreshTime 10000 and now 13000,
     * span is 3000, so the spinner shows and is cleared after 1000 ms without fetching. At 15000
     * or later, a forced retrieve starts unless one is already running.
     */
    protected final void refreshData() {
        if (!(list instanceof MelnodexList)) {
            return;
        }
        long span = System.currentTimeMillis() - lastRefreshTime;
        if (span < 5000L) {
            // 需要防止多次刷新
            AppLog.d(TAG, "startRefreshing: Time less than 5s");
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
            }
            AppUtils.runDelayed(() -> refreshLayout.setRefreshing(false), 1000L);
            return;
        }
        if (list != null
                && !((MelnodexList) list).isForceRetrieving()) {
            if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
            }
            forceRetrieve();
        }
    }

    /**
     * Only takes effect when called before bindListeners, for example from onViewCreated, and only
     * if the RecyclerView has no layout manager yet.
     */
    protected void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * 抽象化
     * 布局文件，
     * 初始列表，
     * 是否可刷新
     * 是否可加载
     */
    protected abstract L createList();

    /**
     * Called once in onCreateView after createList. It must not return null, because bindListeners
     * uses the adapter immediately.
     */
    protected abstract A createAdapter();

    /**
     * 获取布局文件，布局文件可以自定义，但组件ID必须从base_list中引用，否则找不到
     */
    protected abstract int getLayoutId();

    /**
     * 是否开启下拉刷新
     */
    protected abstract boolean isRefreshEnabled();

    /**
     * 是否开启加载更多
     */
    protected abstract boolean isLoadMoreEnabled();

    /**
     * Item-click hook for subclasses; it does nothing by default, and the long-click hook below
     * returns false.
     */
    protected void onItemClick2(View view, RecyclerView.ViewHolder viewHolder, int position) {
    }

    protected boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position) {
        return false;
    }

    /**
     * Handles event 0 (reset false) and event 32 (reset true). With reset false it records
     * lastRefreshTime, redraws everything and scrolls to the top. With reset true it only ends the
     * load-more footer.
     */
    protected void onLoadSuccess(boolean reset) {
        loadingView.setVisibility(View.GONE);
        failedView.setVisibility(View.GONE);
        if (list instanceof MelnodexList) {
            // Auto load-more follows hasMoreData after every success, so paging stops once the
            // list reports no more pages.
            adapter.setAutoLoadMore(((MelnodexList) list).hasMoreData());
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The empty check comes after the spinner is stopped, so an empty result still ends the
        // refresh animation.
        if (isListEmpty()) {
            showEmptyView();
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (reset) {
            AppLog.d(TAG, "onSuccessRetrieveData: loadMoreComplete");
            adapter.loadMoreComplete();
        } else {
            AppLog.d(TAG, "onSuccessRetrieveData: notifyDataSetChanged");
            lastRefreshTime = System.currentTimeMillis();
            adapter.notifyDataSetChanged();
            if (recyclerView != null) {
                AppLog.d(TAG, "onSuccessRetrieveData: scrollToPostion(0)");
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * 列表是否为空
     */
    protected boolean isListEmpty() {
        // Reads list without a null check, so it must not be called after onDestroyView has
        // cleared the list.
        return list.getListSize() == 0;
    }

    /**
     * 可选。当Fragment数据，准备好加载时，调用这个方法
     */
    protected void loadInitialData() {
        if (!(list instanceof MelnodexList)) {
            return;
        }
        // Only an empty list is fetched. A list that already has items gets its paging flag set
        // from hasMoreData and is redrawn.
        if (list.getListSize() == 0) {
            ((MelnodexList) list).retrieveData();
        } else {
            adapter.setAutoLoadMore(((MelnodexList) list).hasMoreData());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示加载中的Progressbar
     */
    protected void showLoading() {
        failedView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (isListEmpty()) {
            hideList();
        }
        // The full-screen progress bar appears only for an empty list that is not force
        // retrieving, so a pull-to-refresh keeps its own spinner instead.
        if (isListEmpty() && list instanceof MelnodexList
                && !((MelnodexList) list).isForceRetrieving()) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏列表
     */
    protected void hideList() {
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 提示加载数据失败
     */
    protected void showLoadError() {
        ToastUtils.showToast("加载数据失败");
    }

    /**
     * 显示加载失败提示页
     */
    protected void showFailedView() {
        recyclerView.setVisibility(View.GONE);
        failedView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示空数据提示页
     */
    protected void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 当显示加载失败提示页时，用户可以点击提示页文字执行数据刷新
     */
    protected void retryLoad() {
        if (list instanceof MelnodexList) {
            ((MelnodexList) list).retrieveData();
        }
    }

    /**
     * 还有更多数据且未在加载时，加载下一页
     */
    protected void loadMoreIfNeeded() {
        // Skips the request when there is no more data or a retrieve is already running, so
        // repeated load-more callbacks start at most one fetch.
        if (list instanceof MelnodexList && ((MelnodexList) list).hasMoreData()
                && !((MelnodexList) list).isRetrieving()) {
            ((MelnodexList) list).retrieveData();
        }
    }

    protected void forceRetrieve() {
        if (list instanceof MelnodexList) {
            ((MelnodexList) list).forceRetrieveData();
        }
    }

    /**
     * 设置分割线样式
     */
    protected void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    /**
     * 设置占位加载样式
     */
    public void setPlaceholder(LoadMoreView placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * 接收事件，MelnodexList数据变化
     */
    protected void onListEvent(MelnodexList list, int eventType) {
        // Events can arrive after onDestroyView has nulled list, adapter and failedView; this
        // guard drops them.
        if (refreshLayout == null || this.list == null
                || adapter == null || failedView == null) {
            return;
        }
        // Codes 0 and 32 are successes and 1 and 2 are failures, with reset false for 0 and 1 and
        // true for 32 and 2. Code 31 shows loading, and every other code goes to onListRefreshed.
        switch (eventType) {
            case 0:
                onLoadSuccess(false);
                break;
            case 1:
                onLoadFailed(false);
                break;
            case 32:
                onLoadSuccess(true);
                break;
            case 2:
                onLoadFailed(true);
                break;
            case 31:
                showLoading();
                break;
            default:
                onListRefreshed(list, eventType);
                break;
        }
    }

    /**
     * An empty list swaps in the failed page. Otherwise the items stay visible: reset true marks
     * the load-more footer as failed, and reset false shows a toast.
     */
    protected void onLoadFailed(boolean reset) {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (isListEmpty()) {
            showFailedView();
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        failedView.setVisibility(View.GONE);
        if (reset) {
            adapter.loadMoreFail();
        } else {
            showLoadError();
        }
    }

    /**
     * Fallback for event codes not matched in onListEvent; it stops the spinner and redraws all
     * items.
     */
    protected void onListRefreshed(MelnodexList list, int eventType) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before list is set to null, because the instanceof check needs
        // the list.
        if (list instanceof MelnodexList) {
            ((MelnodexList) list).removeListener(listener);
        }
        // Clearing these drops references to the destroyed view hierarchy; later list events are
        // then stopped by the guard in onListEvent.
        list = null;
        adapter = null;
        layoutManager = null;
        itemDecoration = null;

        mView = null;
        recyclerView = null;
        failedView = null;
        loadingView = null;
        emptyImage = null;
        emptyView = null;
        placeholder = null;
    }
}
