/*
 * Pull-to-refresh listener for PullAndLoadListView that asks MyFavoriteFrg to reload its data with
 * refreshData on each refresh.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.ui.widget.PullAndLoadListView;

class MyFavoriteRefreshListener implements PullAndLoadListView.OnRefreshListener {
    final MyFavoriteFrg fragment;

    MyFavoriteRefreshListener(MyFavoriteFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.refreshData();
    }
}
