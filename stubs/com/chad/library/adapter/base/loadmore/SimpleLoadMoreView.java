// A small working replacement for the maker's modified BaseRecyclerViewAdapterHelper
// (com.chad.library), written from its callers in this tree: only the members they call.
package com.chad.library.adapter.base.loadmore;

/**
 * The default load-more row, for lists that scroll up and down.
 */
public final class SimpleLoadMoreView extends LoadMoreView {
    @Override
    protected boolean isVertical() {
        return false;
    }
}
