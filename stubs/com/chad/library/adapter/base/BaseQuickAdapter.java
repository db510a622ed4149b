// A small working replacement for the maker's modified BaseRecyclerViewAdapterHelper
// (com.chad.library), written from its callers in this tree: only the members they call.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, one layout per row, bound in convert.
 * <p>
 * Rows, top to bottom: one header row (all header views, when there are any), the data region,
 * one footer row (all footer views, when there are any), one load-more row (when load more is on).
 * In the data region, an IAdStyleAdapter mixes ad rows in between the data rows: the first ad
 * stands before data item getAdFirstPosition(), then one before every getAdInterval() further
 * items, and only in front of an existing item. Positions handed to listeners and to convert are
 * data indexes (the index in getData()).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int AD_VIEW = 0x00000666;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private RecyclerView mRecyclerView;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private boolean mLoadMoreEnable = false;
    private boolean mNextLoadEnable = false;
    private boolean mLoading = false;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private IAdStyleAdapter mAdStyleAdapter;
    private boolean mAdShown;
    private int mAdFirst;
    private int mAdInterval;
    private int mCurrentInsertAdCount;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /**
     * Binds one data row.
     *
     * @param position the item's index in getData()
     */
    protected abstract void convert(K helper, T item, int position);

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        return mData;
    }

    /**
     * @return the item at this data index, or null when out of range
     */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Replaces the data (the list itself is kept, not copied) and starts load more afresh.
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        updateAdState();
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int oldRows = getDataRegionCount();
        mData.addAll(newData);
        notifyAppendedRows(oldRows);
    }

    public void addData(T data) {
        int oldRows = getDataRegionCount();
        mData.add(data);
        notifyAppendedRows(oldRows);
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        if (mAdShown) {
            // Ad rows stand between data rows, so an insert in the middle moves them all.
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position + getHeaderLayoutCount());
        }
    }

    /**
     * The items already stand at the end of getData() (the caller's list is this adapter's list):
     * shows their rows and the ad rows that now fall among them.
     */
    public void addDataHasAd(Collection<? extends T> newData) {
        int oldRows = rowsForDataSize(mData.size() - newData.size());
        notifyAppendedRows(oldRows);
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        int row = dataIndexToPosition(position);
        int loadMoreRows = getLoadMoreViewCount();
        mData.remove(position);
        if (mAdShown) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(row);
            if (getLoadMoreViewCount() < loadMoreRows) {
                // The last item went, and the load-more row with it.
                notifyItemRemoved(getLoadMoreViewPosition());
            }
            notifyItemRangeChanged(row, mData.size() - position);
        }
    }

    private void notifyAppendedRows(int oldRows) {
        int newRows = getDataRegionCount();
        if (newRows > oldRows) {
            notifyItemRangeInserted(getHeaderLayoutCount() + oldRows, newRows - oldRows);
        }
    }

    /**
     * Redraws the row of this data index.
     */
    public void notifyDataItemChange(int dataIndex) {
        notifyItemChanged(dataIndexToPosition(dataIndex));
    }

    /**
     * Redraws the row of this data index with a payload (a partial bind).
     */
    public void notifyDataItemChange(int dataIndex, Object payload) {
        notifyItemChanged(dataIndexToPosition(dataIndex), payload);
    }

    private int dataIndexToPosition(int dataIndex) {
        return getHeaderLayoutCount() + dataIndex + getAdViewCount(dataIndex + 1);
    }

    // ---------------------------------------------------------------- ads

    public void setAdStyleAdapter(IAdStyleAdapter adStyleAdapter) {
        this.mAdStyleAdapter = adStyleAdapter;
        updateAdState();
        notifyDataSetChanged();
    }

    /**
     * The ad settings are read when the ad adapter is set and on setNewData, and kept until then,
     * so the row count stays what the RecyclerView was told.
     */
    private void updateAdState() {
        mAdShown = mAdStyleAdapter != null && mAdStyleAdapter.isShowAd();
        if (mAdShown) {
            mAdFirst = Math.max(0, mAdStyleAdapter.getAdFirstPosition());
            mAdInterval = mAdStyleAdapter.getAdInterval();
        }
    }

    /**
     * @param count a number of data items from the start
     * @return how many ad rows stand before and among the first count data items
     */
    public int getAdViewCount(int count) {
        if (!mAdShown || count <= 0) {
            return 0;
        }
        int last = Math.min(count, mData.size()) - 1;
        if (last < mAdFirst) {
            return 0;
        }
        if (mAdInterval <= 0) {
            return 1;
        }
        return (last - mAdFirst) / mAdInterval + 1;
    }

    /**
     * @return the number of ad rows in front of the row last asked about in getItemViewType,
     * which the RecyclerView asks right before it binds that row
     */
    public int getCurrentInsertAdCount() {
        return mCurrentInsertAdCount;
    }

    private int rowsForDataSize(int size) {
        if (!mAdShown || size <= mAdFirst) {
            return size;
        }
        if (mAdInterval <= 0) {
            return size + 1;
        }
        return size + (size - 1 - mAdFirst) / mAdInterval + 1;
    }

    private int getDataRegionCount() {
        return rowsForDataSize(mData.size());
    }

    /**
     * @param row a row of the data region (0 = its first row)
     * @return the data index shown there, or -1 - (number of ads before it) for an ad row
     */
    private int regionRowToDataIndex(int row) {
        if (!mAdShown || row < mAdFirst) {
            return row;
        }
        int offset = row - mAdFirst;
        if (mAdInterval <= 0) {
            return offset == 0 ? -1 : row - 1;
        }
        int block = offset / (mAdInterval + 1);
        int within = offset % (mAdInterval + 1);
        if (within == 0) {
            return -1 - block;
        }
        return mAdFirst + block * mAdInterval + within - 1;
    }

    /**
     * @return the data index of an adapter position, or -1 for header, footer, ad and load-more
     * rows
     */
    int getDataIndex(int position) {
        int row = position - getHeaderLayoutCount();
        if (row < 0 || row >= getDataRegionCount()) {
            return -1;
        }
        int index = regionRowToDataIndex(row);
        return index < 0 ? -1 : index;
    }

    // ---------------------------------------------------------------- header and footer

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = createFixedLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
        return mHeaderLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = createFixedLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) {
            notifyItemInserted(getHeaderLayoutCount() + getDataRegionCount());
        }
        return mFooterLayout.getChildCount() - 1;
    }

    private LinearLayout createFixedLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    // ---------------------------------------------------------------- load more

    /**
     * Turns load more on: when the list is scrolled to its end the listener is called, posted on
     * recyclerView.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    public void setLoadMoreView(LoadMoreView loadingView) {
        this.mLoadMoreView = loadingView;
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (mData.size() == 0) {
            return 0;
        }
        return 1;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + getDataRegionCount() + getFooterLayoutCount();
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldCount == 0 && newCount == 1) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /**
     * This page is in; the next one loads when the end is reached again.
     */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * No more pages: the row says so and asks for nothing more.
     */
    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * The page failed: the row offers a retry on tap.
     */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    private void autoLoadMore() {
        if (mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT || !mNextLoadEnable) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        if (!mLoading) {
            mLoading = true;
            final RequestLoadMoreListener listener = mRequestLoadMoreListener;
            if (mRecyclerView != null) {
                // Posted: the listener may change the adapter, which is not allowed during a bind.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadMoreRequested();
                    }
                });
            } else {
                listener.onLoadMoreRequested();
            }
        }
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ---------------------------------------------------------------- views

    /**
     * @param position an adapter position
     * @return the child view of that row, or null when the row is not on screen
     */
    public View getViewByPosition(int position, int viewId) {
        if (mRecyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + getDataRegionCount() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int row = position - headers;
        int regionCount = getDataRegionCount();
        if (row < regionCount) {
            int index = regionRowToDataIndex(row);
            if (index < 0) {
                mCurrentInsertAdCount = -1 - index;
                return AD_VIEW;
            }
            mCurrentInsertAdCount = row - index;
            return getDefItemViewType(index);
        }
        row -= regionCount;
        if (row < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /**
     * @param position a data index
     * @return the view type of that data row
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        switch (viewType) {
            case HEADER_VIEW:
                detach(mHeaderLayout);
                view = mHeaderLayout;
                break;
            case FOOTER_VIEW:
                detach(mFooterLayout);
                view = mFooterLayout;
                break;
            case LOADING_VIEW:
                view = mLoadMoreView.createView(parent);
                break;
            case AD_VIEW:
                view = mLayoutInflater.inflate(mAdStyleAdapter.getLayoutId(), parent, false);
                break;
            default:
                view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
                break;
        }
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType == LOADING_VIEW) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the failed row asks again.
                    if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                        notifyItemChanged(getLoadMoreViewPosition());
                    }
                }
            });
        } else if (viewType != HEADER_VIEW && viewType != FOOTER_VIEW && viewType != AD_VIEW) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = getDataIndex(holder.getLayoutPosition());
                    if (mOnItemClickListener != null && index >= 0) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, index);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int index = getDataIndex(holder.getLayoutPosition());
                    return mOnItemLongClickListener != null && index >= 0
                            && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, index);
                }
            });
        }
        return holder;
    }

    /**
     * @return the layout of a data row of this view type
     */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
                break;
            case LOADING_VIEW:
                autoLoadMore();
                mLoadMoreView.convert(holder);
                break;
            case AD_VIEW:
                mAdStyleAdapter.convert(holder, position);
                break;
            default:
                int index = getDataIndex(position);
                convert(holder, getItem(index), index);
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        boolean fullSpan = type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW
                || (type == AD_VIEW && mAdStyleAdapter != null && mAdStyleAdapter.isFullSpan());
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (fullSpan && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }
}
