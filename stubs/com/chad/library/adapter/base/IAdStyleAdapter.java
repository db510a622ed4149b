// A small working replacement for the maker's modified BaseRecyclerViewAdapterHelper
// (com.chad.library), written from its callers in this tree: only the members they call.
package com.chad.library.adapter.base;

/**
 * Describes the ad rows a BaseQuickAdapter mixes into its data rows: the first ad stands before
 * data item getAdFirstPosition(), then one before every getAdInterval() further items.
 */
public interface IAdStyleAdapter {
    boolean isFullSpan();

    int getAdFirstPosition();

    int getAdInterval();

    int getLayoutId();

    boolean isShowAd();

    /**
     * @param pos the adapter position of the ad row
     */
    void convert(BaseViewHolder helper, int pos);
}
