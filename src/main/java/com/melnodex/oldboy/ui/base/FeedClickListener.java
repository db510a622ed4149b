/*
 * Restarts a feed from its first page: shows the content, resets currentPage to getStartPage
 * before calling loadData(false), so the load uses that page.
 */
package com.melnodex.oldboy.ui.base;

import android.view.View;

class FeedClickListener implements View.OnClickListener {
    final BaseFeedFragment fragment;

    FeedClickListener(BaseFeedFragment frg) {
        fragment = frg;
    }

    @Override
    public void onClick(View view) {
        fragment.showContent();
        fragment.currentPage = fragment.getStartPage();
        fragment.loadData(false);
    }
}
