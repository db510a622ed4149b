package com.melnodex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-to-refresh at the top and load-more at the bottom.
 * <p>
 * The refresh header is the first header view and the load-more footer the first footer view, so
 * getHeaderViewsCount() counts the refresh header. Pulling the list down past the header's height
 * and letting go calls OnRefreshListener.onRefresh; reaching the last row while load more is on
 * calls OnLoadMoreListener.onLoadMore once, until onLoadMoreComplete or onLoadMoreFailed (a
 * failed page is asked again by a tap on the footer or a scroll to the bottom).
 */
public class PullAndLoadListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private final LinearLayout refreshHeader;
    private final TextView refreshText;
    private final ProgressBar refreshProgress;
    private final int refreshHeight;

    private final LinearLayout loadMoreFooter;
    private final TextView loadMoreText;
    private final ProgressBar loadMoreProgress;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnScrollListener extScrollListener;

    private boolean refreshable = true;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore = false;
    private boolean loadMoreFailed = false;
    private int refreshState = STATE_IDLE;
    private float downY = -1;
    /**
     * The row count when load more last fired: scrolling alone fires it again only once the count
     * has changed (new rows came), so a failed page is not asked for in a loop.
     */
    private int lastLoadCount = -1;
    private String lastUpdated;

    public PullAndLoadListView(Context context) {
        this(context, null);
    }

    public PullAndLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (50 * density);
        int progressSize = (int) (18 * density);

        // The header's row is refreshHeight tall; a top padding of -refreshHeight hides it and
        // pulling lowers it.
        refreshHeader = new LinearLayout(context);
        refreshHeader.setOrientation(LinearLayout.VERTICAL);
        LinearLayout refreshRow = new LinearLayout(context);
        refreshRow.setGravity(Gravity.CENTER);
        refreshRow.setOrientation(LinearLayout.HORIZONTAL);
        refreshProgress = new ProgressBar(context);
        refreshProgress.setVisibility(View.GONE);
        refreshRow.addView(refreshProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
        refreshText = createLabel(context);
        refreshRow.addView(refreshText);
        refreshHeader.addView(refreshRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight));
        refreshHeader.setPadding(0, -refreshHeight, 0, 0);
        addHeaderView(refreshHeader, null, false);

        loadMoreFooter = new LinearLayout(context);
        loadMoreFooter.setGravity(Gravity.CENTER);
        loadMoreFooter.setOrientation(LinearLayout.HORIZONTAL);
        loadMoreProgress = new ProgressBar(context);
        loadMoreFooter.addView(loadMoreProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
        loadMoreText = createLabel(context);
        loadMoreFooter.addView(loadMoreText);
        loadMoreFooter.setMinimumHeight(refreshHeight);
        loadMoreFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failed footer retries on tap.
                if (loadMoreFailed) {
                    startLoadMore();
                }
            }
        });
        addFooterView(loadMoreFooter, null, false);
        updateFooter();

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (extScrollListener != null) {
                    extScrollListener.onScrollStateChanged(view, scrollState);
                }
                // A scroll by the user that ends at the bottom asks again, even with the same rows.
                int count = getCount();
                if (scrollState == SCROLL_STATE_IDLE && count > getHeaderViewsCount() + getFooterViewsCount()
                        && getLastVisiblePosition() >= count - 1) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (extScrollListener != null) {
                    extScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
                if (hasRows && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != lastLoadCount) {
                    checkLoadMore();
                }
            }
        });
    }

    private static TextView createLabel(Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(13);
        tv.setTextColor(0xff999999);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * The list keeps its own scroll listener for load more; this one hears the scroll too.
     */
    public void setOnExtScrollListener(OnScrollListener listener) {
        extScrollListener = listener;
    }

    /**
     * Same as setOnExtScrollListener.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        setOnExtScrollListener(listener);
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
        if (!refreshable && refreshState != STATE_REFRESHING) {
            resetHeader();
        }
    }

    /**
     * Whether there is a next page: with false the footer hides and onLoadMore is no more called.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if (enabled && !loadMoreEnabled) {
            lastLoadCount = -1;
        }
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
            loadMoreFailed = false;
        }
        updateFooter();
    }

    /**
     * Same as setLoadMoreEnabled.
     */
    public void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    /**
     * Same as setLoadMoreEnabled.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        setLoadMoreEnabled(canLoadMore);
    }

    private void checkLoadMore() {
        if (loadMoreEnabled && !loadingMore && refreshState != STATE_REFRESHING
                && onLoadMoreListener != null) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        lastLoadCount = getCount();
        loadingMore = true;
        loadMoreFailed = false;
        updateFooter();
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    /**
     * The page asked for by onLoadMore is in.
     */
    public void onLoadMoreComplete() {
        loadingMore = false;
        loadMoreFailed = false;
        updateFooter();
    }

    /**
     * The page is in, and hasMore says whether there is another.
     */
    public void onLoadMoreComplete(boolean hasMore) {
        onLoadMoreComplete();
        setLoadMoreEnabled(hasMore);
    }

    /**
     * Same as onLoadMoreComplete().
     */
    public void stopLoadMore() {
        onLoadMoreComplete();
    }

    /**
     * success true: same as onLoadMoreComplete(); false: same as onLoadMoreFailed().
     */
    public void finishLoadMore(boolean success) {
        if (success) {
            onLoadMoreComplete();
        } else {
            onLoadMoreFailed();
        }
    }

    /**
     * The page failed: the footer offers a retry on tap.
     */
    public void onLoadMoreFailed() {
        loadingMore = false;
        loadMoreFailed = true;
        updateFooter();
    }

    /**
     * Same as onLoadMoreFailed.
     */
    public void showLoadFailed() {
        onLoadMoreFailed();
    }

    private void updateFooter() {
        if (!loadMoreEnabled) {
            loadMoreProgress.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.GONE);
            loadMoreFooter.setMinimumHeight(0);
            return;
        }
        loadMoreFooter.setMinimumHeight(refreshHeight);
        loadMoreText.setVisibility(View.VISIBLE);
        if (loadMoreFailed) {
            loadMoreProgress.setVisibility(View.GONE);
            loadMoreText.setText("加载失败，点击重试");
        } else {
            loadMoreProgress.setVisibility(View.VISIBLE);
            loadMoreText.setText("正在加载...");
        }
    }

    /**
     * Shows the refresh header and calls the refresh listener, as a pull would.
     */
    public void refresh() {
        if (refreshState == STATE_REFRESHING) {
            return;
        }
        setSelection(0);
        startRefresh();
    }

    private void startRefresh() {
        refreshState = STATE_REFRESHING;
        refreshHeader.setPadding(0, 0, 0, 0);
        refreshProgress.setVisibility(View.VISIBLE);
        refreshText.setText("正在刷新...");
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * The refresh is over; updated says whether new data came (the header then notes the time).
     */
    public void onRefreshComplete(boolean updated) {
        if (updated) {
            lastUpdated = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        }
        lastLoadCount = -1;
        resetHeader();
    }

    /**
     * Same as onRefreshComplete.
     */
    public void stopRefresh(boolean updated) {
        onRefreshComplete(updated);
    }

    /**
     * Same as onRefreshComplete(false).
     */
    public void finishRefresh() {
        onRefreshComplete(false);
    }

    /**
     * Same as onRefreshComplete.
     */
    public void finishLoad(boolean updated) {
        onRefreshComplete(updated);
    }

    private void resetHeader() {
        refreshState = STATE_IDLE;
        refreshProgress.setVisibility(View.GONE);
        refreshHeader.setPadding(0, -refreshHeight, 0, 0);
    }

    private void updatePullText() {
        String text = refreshState == STATE_RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新";
        if (lastUpdated != null) {
            text = text + "  上次更新 " + lastUpdated;
        }
        refreshText.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshable || refreshState == STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = ev.getY();
                }
                float pulled = (ev.getY() - downY) / 2;
                boolean atTop = getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
                if (atTop && pulled > 0) {
                    refreshState = pulled >= refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULLING;
                    refreshHeader.setPadding(0, (int) pulled - refreshHeight, 0, 0);
                    updatePullText();
                    return true;
                }
                if (refreshState != STATE_IDLE) {
                    resetHeader();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (refreshState == STATE_RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
                    startRefresh();
                    return true;
                } else if (refreshState != STATE_IDLE) {
                    resetHeader();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
