/*
 * A grid layout manager that reports it cannot scroll vertically, so the search header grid never
 * scrolls itself and moves with the enclosing list.
 */
package com.melnodex.oldboy.ui.view.search;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

class SearchResultLayoutManager extends GridLayoutManager {

    final SearchResultFrg owner;

    SearchResultLayoutManager(SearchResultFrg owner, Context context, int spanCount) {
        super(context, spanCount);
        this.owner = owner;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
