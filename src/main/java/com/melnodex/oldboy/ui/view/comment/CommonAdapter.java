/*
 * Base RecyclerView adapter that wraps a ListData source and lays out rows as headers, then data
 * rows (or a single empty-view row when data is empty and an empty view is configured), then
 * footers and an optional trailing load-more row. Subclasses supply convert and may override
 * getLayoutId and getItemViewTypeForPosition; the notify helpers and click callbacks use
 * data-relative positions shifted by the header count. The row total is cached in totalItemCount
 * and recomputed only on attach, in loadMoreComplete and from a DataObserver the adapter registers
 * on itself, so callers must notify after changing data. Load-more requests come from binding the
 * load-more row, clicking it and dragging at the list end.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.base.log.AppLog;
import com.melnodex.common.ui.adapter.CommentViewHolder;
import com.melnodex.common.data.list.ListData;
import com.melnodex.oldboy.ui.widget.DefaultLoadMoreView;
import com.melnodex.oldboy.ui.widget.LoadMoreView;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommentViewHolder> {
    private static final String LOG_TAG = "CommonAdapter";

    /**
     * Reserved view types sit just below Integer.MAX_VALUE; header keys grow upward from
     * ITEM_TYPE_HEADER and footer keys from ITEM_TYPE_FOOTER, one per added view.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 3;
    public static final int ITEM_TYPE_AD = Integer.MAX_VALUE - 2;
    public static final int ITEM_TYPE_ITEM = Integer.MAX_VALUE - 1;
    public static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 4;
    public static final int ITEM_TYPE_HEADER = Integer.MAX_VALUE - 20000;
    public static final int ITEM_TYPE_FOOTER = Integer.MAX_VALUE - 40000;

    public Activity activity;
    protected ListData<T> dataSource;
    private int layoutId;
    private LoadMoreView loadMoreView;
    private OnLoadMoreListener loadMoreListener;
    private View emptyView;
    private int emptyLayoutId;
    /**
     * Column count captured from the layout manager in onAttachedToRecyclerView;
     * AdapterSpanSizeLookup returns it for full-width rows.
     */
    int spanCount = 1;
    private RecyclerView recyclerView;

    /**
     * True while a load-more request is outstanding; it blocks further requests from binding and
     * is cleared by loadMoreComplete, loadMoreFail and every change notification.
     */
    private boolean loadingMore = false;
    private OnItemClickListener itemClickListener;
    /**
     * Cached result of updateItemCount; getItemCount returns it and it is 0 until the adapter is
     * attached.
     */
    private int totalItemCount = 0;
    private boolean autoLoadMore = false;
    /**
     * Keyed by view type (base plus insertion index); values are the View instances passed in,
     * wrapped directly into holders.
     */
    SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    private CommonAdapter<T>.DataObserver dataObserver;
    private final RecyclerView.OnScrollListener loadMoreScrollListener = new LoadMoreScrollListener();

    public CommonAdapter(Activity activity, @NonNull ListData<T> data) {
        this(activity, data, 0);
    }

    private boolean hasLoadMore() {
        // The load-more row exists only with both a listener and a view and at least one data
        // item, so an empty list never shows it.
        return loadMoreListener != null && loadMoreView != null && getDataCount() > 0;
    }

    final boolean isEmpty() {
        // Also needs an empty view or layout id; with neither, empty data just yields zero data
        // rows.
        return (emptyView != null || emptyLayoutId != 0) && getDataCount() == 0;
    }

    private void updateItemCount() {
        // Example: 1 header, 8 data items, 2 footers and a load-more row give 12; with 0 data
        // items and an empty view set it is 1 + 0 + 0 + 2 + 1 = 4, since load-more drops out.
        totalItemCount = getDataCount() + getLoadMoreCount() + getHeaderCount() + getFooterCount();
        if ((emptyView != null || emptyLayoutId != 0) &&  getDataCount() == 0) totalItemCount++;
    }

    private boolean isHeaderPosition(int position) {
        //总共header数
        int headerCount = getHeaderCount();
        return (position < headerCount);
    }

    private void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams p = holder.itemView.getLayoutParams();
        // Only staggered grids need this; a GridLayoutManager gets full-width rows from
        // AdapterSpanSizeLookup instead.
        if (p instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) p).setFullSpan(true);
        }
    }

    //header
    public void addHeaderView(View view) {
        // The first header gets key ITEM_TYPE_HEADER, the second ITEM_TYPE_HEADER + 1; the cached
        // count only picks it up on attach or the next notification.
        headerViews.put(headerViews.size() + ITEM_TYPE_HEADER, view);
    }

    @Override
    public int getItemCount() {
        return totalItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first because the load-more row is the last position, after the footers.
        if (hasLoadMore()) {
            if (position == getLoadMorePosition()) return ITEM_TYPE_LOAD_MORE;
        }

        if (isHeaderPosition(position)) {
            // Headers map in reverse insertion order: with two headers, position 0 gives index 1
            // (the second key added) and position 1 gives index 0.
            int index = getHeaderCount() - 1 - position;
            return headerViews.keyAt(index);
        }

        if (isFooterPosition(position)) {
            // Example: 10 rows with a load-more row and two footers puts footers at positions 7
            // and 8, giving indexes 7 - 10 + 1 + 2 = 0 and 1.
            int index = position - getItemCount() + getLoadMoreCount() + getFooterCount();
            return footerViews.keyAt(index);
        }

        // When isEmpty holds, the one position between headers and footers is the empty row.
        if (isEmpty()) {
            return ITEM_TYPE_EMPTY;
        }

        // Subclasses receive data-relative positions.
        return getItemViewTypeForPosition(position - getHeaderCount());
    }

    public void refreshItem(int position) {
        notifyItemChanged(position + getHeaderCount());
    }

    public void insertItem(int position){
        notifyItemInserted(position + getHeaderCount());
    }

    public void removeItem(int position){

        position += getHeaderCount();
        // A shifted position beyond the cached count is ignored; the item must already be gone
        // from dataSource, since the DataObserver recomputes the count from it.
        if(position >= getItemCount())return;
        notifyItemRemoved(position);
        // When the last item goes, a full refresh lets the empty row appear and the load-more row
        // vanish together.
        if(getDataCount() == 0)notifyDataSetChanged();

    }

    public void loadMoreComplete() {
        loadingMore = false;
        // Read before updateItemCount so the insert start is computed against the old layout.
        int loadMoreCount = getLoadMoreCount();
        int oldItemCount = getItemCount();
        updateItemCount();
        if (getItemCount() > oldItemCount) {
            if (loadMoreCount > 0) {
                // Status 1 is the value setAutoLoadMore uses with auto load on, and binding
                // accepts it as ready for another request.
                loadMoreView.setStatus(1);
            }
            // Example: old count 12 (1 header, 8 data, 2 footers, load-more) and 13 data items now
            // give 17; the insert starts at 12 - 1 - 2 = 9 for 5 rows, right after the old last
            // data row.
            notifyItemRangeInserted(oldItemCount - loadMoreCount - getFooterCount(), getItemCount() - oldItemCount);
        }
    }

    public void loadMoreFail() {
        loadingMore = false;
        // Status 3 is what the load-more click handler and the end-of-list drag check look for to
        // retry.
        if (loadMoreView != null) loadMoreView.setStatus(3);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Span count is read only here, so the layout manager must be set on the RecyclerView
            // before the adapter; otherwise spanCount stays 1 and no span lookup is installed.
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new AdapterSpanSizeLookup(this));
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else spanCount = 1;
        // The null check stops repeated attaches from registering the observer twice; detach
        // clears it.
        if (dataObserver == null) {
            dataObserver = new DataObserver();
            this.registerAdapterDataObserver(dataObserver);
        }
        this.recyclerView.addOnScrollListener(loadMoreScrollListener);
        // First count computation for this attach, after the observer and scroll listener are in
        // place.
        updateItemCount();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(loadMoreScrollListener);
        if (dataObserver != null) {
            this.unregisterAdapterDataObserver(dataObserver);
            dataObserver = null;
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
    }

    /**
     * With layoutId 0 and no getLayoutId override, onCreateViewHolder throws for data rows.
     */
    public CommonAdapter(Activity activity, @NonNull ListData<T> data, int layoutId) {
        this.activity = activity;
        this.dataSource = data;
        this.layoutId = layoutId;
    }

    protected int getDataCount() {
        return dataSource.getListSize();
    }

    public int getSpanCount2() {
        return spanCount;
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all binding.
     */
    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {

    }

    protected int getLayoutId(int viewType) {
        return layoutId;
    }

    protected int getItemViewTypeForPosition(int position) {
        return ITEM_TYPE_ITEM;
    }

    @Override
    @NonNull
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommentViewHolder holder;
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            holder = CommentViewHolder.createFromView(parent.getContext(), this.loadMoreView.createView(parent.getContext(), parent));
            // Clicking the load-more row retries only in status 3, the value loadMoreFail sets: it
            // marks loading, sets status 2 and asks the listener for more.
            holder.itemView.setOnClickListener(view -> {
                // retry after a failed load
                if (this.loadMoreView.getStatus() == 3) {
                    loadingMore = true;
                    this.loadMoreView.setStatus(2);
                    if (loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
                }
            });
        } else if (headerViews.get(viewType) != null) {
            //header
            holder = CommentViewHolder.createFromView(parent.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            //footer
            holder = CommentViewHolder.createFromView(parent.getContext(), footerViews.get(viewType));
        } else {
            // emptyView takes precedence over emptyLayoutId, and the same emptyView instance is
            // reused.
            if (isEmpty()) {
                if (emptyView != null)
                    holder = CommentViewHolder.createFromView(parent.getContext(), emptyView);
                else
                    holder = CommentViewHolder.createFromLayout(parent.getContext(), parent, emptyLayoutId);
            } else {
                int layoutId = getLayoutId(viewType);
                // Non-positive layout ids are rejected with IllegalArgumentException.
                if (layoutId > 0) {
                    holder = CommentViewHolder.createFromLayout(parent.getContext(), parent, layoutId);
                } else {
                    throw new IllegalArgumentException("layoutId can not be null");
                }
                // Only data rows get item click listeners.
                setItemListeners(holder);
            }
        }
        return holder;
    }

    @Deprecated
    private void addRebindScrollListener() {
        // Attaches an ItemRebindScrollListener, which rebinds ad rows as they scroll into view.
        recyclerView.addOnScrollListener(new ItemRebindScrollListener(this));
    }

    private int getLoadMoreCount() {
        return hasLoadMore() ? 1 : 0;
    }

    private int getLoadMorePosition() {
        // Meaningful only while hasLoadMore holds, which getItemViewType checks before calling
        // this.
        return getItemCount() - 1;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CommentViewHolder holder) {
        int position = holder.getLayoutPosition();
        // In a staggered grid, load-more, header, footer and empty rows span the full width; data
        // rows keep one span.
        if (getItemViewType(position) == ITEM_TYPE_LOAD_MORE) {
            setFullSpan(holder);
        } else if (isHeaderPosition(position) || isFooterPosition(position)) {
            setFullSpan(holder);
        } else {
            if (isEmpty()) setFullSpan(holder);
        }
    }

    protected T getItem(int position) {
        // Takes a data-relative index.
        return dataSource.getListData(position);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    private boolean isFooterPosition(int position) {
        // Footers occupy the half-open range [count - loadMore - footers, count - loadMore).
        return position >= (getItemCount() - getLoadMoreCount() - getFooterCount()) && (position < (getItemCount() - getLoadMoreCount()));
    }

    /**
     * True when some row is not completely visible: the first fully visible position is past 0 or
     * the last is before the final row.
     */
    private boolean isContentScrollable() {
        if (recyclerView == null) return false;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return false;

        // GridLayoutManager subclasses LinearLayoutManager, so grids take this branch.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (dataSource == null) return false;

            int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (firstVisibleItem > 0 || lastVisibleItem < (getItemCount() - 1)) {
                return true;
            }
        }else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            if (dataSource == null) return false;

            int[] firstVisibleItems = gridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            int[] lastVisibleItems = gridLayoutManager.findLastCompletelyVisibleItemPositions(null);
            int firstVisible = firstVisibleItems[0];
            int lastVisible = lastVisibleItems[0];
            // Across spans, the smallest first and largest last fully visible positions bound what
            // is on screen.
            for(int item : firstVisibleItems){
                if(firstVisible > item)firstVisible = item;
            }
            for(int item : lastVisibleItems){
                if(lastVisible < item)lastVisible = item;
            }
            if (firstVisible > 0 || lastVisible < (getItemCount() - 1)) {
                return true;
            }
        }
        return false;
    }

    private void setItemListeners(CommentViewHolder holder) {
        holder.getConvertView().setOnClickListener(v -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, holder, holder.getLayoutPosition() - getHeaderCount());
        });

        holder.getConvertView().setOnLongClickListener(v -> {
            if (itemClickListener != null)
                return itemClickListener.onItemLongClick(v, holder, holder.getLayoutPosition() - getHeaderCount());
            // Without a listener, long clicks are not consumed.
            return false;
        });
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position, @Nullable List<Object> payloads) {
        AppLog.d(LOG_TAG,"onBindViewHolder: position = " + position);
        if (getItemViewType(position) == ITEM_TYPE_LOAD_MORE) {
            // While a request is outstanding, rebinding the load-more row must not fire another.
            if (loadingMore) return;
            // Statuses 1 and 2 both allow a new request; with auto load off the row is switched to
            // status 4 instead and no request is made.
            if (loadMoreView.getStatus() == 2||loadMoreView.getStatus() == 1) {
                if(autoLoadMore){
                    loadingMore = true;
                    this.loadMoreView.setStatus(2);
                    if (loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
                }else{
                    this.loadMoreView.setStatus(4);
                }
            }
            return;
        } else if (isHeaderPosition(position)) {
            return;
        } else if (isFooterPosition(position)) {
            return;
        } else if (isEmpty()) {
            return;
        }
        // Converted to the data index before reading the item and calling subclass code.
        position -= getHeaderCount();
        convertWithPayloads(holder, getItem(position), position, payloads);
    }

    protected abstract void convert(CommentViewHolder holder, T data, int position);

    /**
     * Ignores payloads and does a full convert; subclasses override this to apply partial updates.
     */
    protected void convertWithPayloads(CommentViewHolder holder, T data, int position, List<Object> payloads) {
        convert(holder, data, position);
    }

    public void refreshItemWithPayload(int position, Object payLoad) {
        notifyItemChanged(position + getHeaderCount(), payLoad);
    }

    public void refreshRange(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
    }

    public void refreshRangeWithPayload(int positionStart, int itemCount, Object payLoad) {
        notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payLoad);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        // Status changes only if a view already exists; a view set later keeps its own status.
        if(loadMoreView != null){
            if(this.autoLoadMore){
                loadMoreView.setStatus(1);
            }else
                loadMoreView.setStatus(4);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        // A default view is created only when none was set, so a custom view set before the
        // listener is kept, while one set afterwards replaces the default.
        if (loadMoreListener != null && loadMoreView == null) {
            loadMoreView = new DefaultLoadMoreView();
        }
    }

    public void setLoadMoreView(LoadMoreView view) {
        this.loadMoreView = view;
    }

    //footer
    public int getFooterCount() {
        return footerViews.size();
    }

    public void addFooterView(View view) {
        // Footer keys increase with insertion order, so footers appear in the order they were
        // added.
        footerViews.put(footerViews.size() + ITEM_TYPE_FOOTER, view);
    }

    /**
     * Takes the insertion index, not an adapter position.
     */
    public View getFooterView(int position) {
        return footerViews.get(position + ITEM_TYPE_FOOTER);
    }

    public View getHeaderView(int position) {
        return headerViews.get(position + ITEM_TYPE_HEADER);
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int pos);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos);
    }

    /**
     * Registered on this adapter itself, so every notify call recomputes totalItemCount and clears
     * loadingMore.
     */
    private class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            updateItemCount();
            loadingMore = false;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            updateItemCount();
            loadingMore = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateItemCount();
            loadingMore = false;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            updateItemCount();
            loadingMore = false;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateItemCount();
            loadingMore = false;
        }
    }

    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the start of a drag is checked.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (recyclerView.getLayoutManager() == null) return;
                View view = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                if (view == null) return;
                int bottom = view.getBottom();
                int rvBottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
                int pos = recyclerView.getLayoutManager().getPosition(view);
                // Requires the last child's bottom to sit exactly on the inner bottom edge and to
                // be the final adapter item, meaning the list is scrolled fully to its end.
                if (bottom == rvBottom && pos == recyclerView.getLayoutManager().getItemCount() - 1) {
                    // retry after a failed load when dragging at the end of the list
                    if (loadMoreView != null && loadMoreView.getStatus() == 3){
                        loadingMore = true;
                        loadMoreView.setStatus(2);
                        if (loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
                    }
                }
            }
        }
    }

}
