// A small working replacement for the maker's modified BaseRecyclerViewAdapterHelper
// (com.chad.library), written from its callers in this tree: only the members they call.
package com.chad.library.adapter.base.loadmore;

/**
 * Load-more row for lists that scroll sideways: a narrow column with the text stacked.
 */
public class VerticalLoadMoreView extends LoadMoreView {
    @Override
    protected boolean isVertical() {
        return true;
    }
}
