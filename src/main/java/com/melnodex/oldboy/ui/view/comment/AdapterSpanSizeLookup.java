/*
 * Tells a GridLayoutManager how many columns each CommonAdapter row fills: the load-more row,
 * header and footer rows, and every row while the adapter shows its empty view take the full
 * spanCount, and ordinary data rows take one column.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.support.v7.widget.GridLayoutManager;

class AdapterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{

    final CommonAdapter adapter;

    AdapterSpanSizeLookup(CommonAdapter adapter){
        super();
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        switch (adapter.getItemViewType(position)){
            case CommonAdapter.ITEM_TYPE_LOAD_MORE:
                return adapter.spanCount;
            default:
                // Header and footer view types are the keys of headerViews and footerViews, so a
                // non-null lookup marks such a row.
                if(adapter.headerViews.get(adapter.getItemViewType(position)) != null){
                    return adapter.spanCount;
                }
                if(adapter.footerViews.get(adapter.getItemViewType(position)) != null){
                    return adapter.spanCount;
                }
                if(adapter.isEmpty())return adapter.spanCount;
                return 1;
        }
    }

}
