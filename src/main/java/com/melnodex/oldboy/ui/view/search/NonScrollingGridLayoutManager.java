/*
 * Grid layout manager for search results with vertical scrolling turned off. The RecyclerView
 * using it will not scroll vertically by itself, and the span count is passed through unchanged.
 */
package com.melnodex.oldboy.ui.view.search;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

class NonScrollingGridLayoutManager extends GridLayoutManager {

    final SearchResultFrg resultFrg;

    NonScrollingGridLayoutManager(SearchResultFrg searchResultFrg, Context context, int spanCount) {
        super(context, spanCount);
        resultFrg = searchResultFrg;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
