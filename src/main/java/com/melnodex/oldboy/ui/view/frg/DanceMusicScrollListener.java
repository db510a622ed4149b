/*
 * Keeps the side bar letter in step with list scrolling by tracking the first visible data row in
 * the fragment's playingPosition field.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.widget.AbsListView;

import com.melnodex.oldboy.data.bean.DanceBean;

import java.util.List;

class DanceMusicScrollListener implements AbsListView.OnScrollListener {
    final DanceMusicFrg fragment;

    DanceMusicScrollListener(DanceMusicFrg fragment) {
        this.fragment = fragment;
    }

    // Highlights the side bar letter of the first visible item
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header rows come first, so subtracting headerCount gives a data index. For example,
        // firstVisibleItem 5 with 1 header gives 4, while a visible header gives a negative value.
        int j = firstVisibleItem - this.fragment.headerCount;
        // Repeated scroll callbacks on the same row skip the lookup.
        if (this.fragment.playingPosition != j) {
            this.fragment.playingPosition = j;
            List<DanceBean> data = this.fragment.adapter.getList();
            // Only an index inside the current, non-null list changes the highlighted letter, so
            // header rows leave the letter as it was.
            if (data != null && data.size() > 0 && this.fragment.playingPosition >= 0 && this.fragment.playingPosition < data.size()) {
                this.fragment.sideBar.setChoose("" + ((DanceBean) data.get(this.fragment.playingPosition)).getFirstChar());
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
