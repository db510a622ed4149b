/*
 * Item click callback for a search-screen adapter view; it keeps a reference to the search
 * fragment and its onItemClick does nothing.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchFrg owner;

    SearchItemClickListener(SearchFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
