// A small working replacement for the maker's modified BaseRecyclerViewAdapterHelper
// (com.chad.library), written from its callers in this tree: only the members they call.
package com.chad.library.adapter.base.entity;

/**
 * An item of a BaseMultiItemQuickAdapter: its type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
