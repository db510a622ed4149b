package com.melnodex.ui.utils;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Redraws list rows in place, without a full notifyDataSetChanged.
 */
public class ListViewUtils {

    private ListViewUtils() {
    }

    /**
     * Rebinds the row of the adapter position when it is on screen; rows off screen are bound
     * when they scroll in.
     */
    public static void refreshItem(AbsListView listView, Adapter adapter, int position) {
        if (listView == null || adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        int listPosition = position + headerCount(listView);
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (listPosition < first || listPosition > last) {
            return;
        }
        View child = listView.getChildAt(listPosition - first);
        if (child != null) {
            adapter.getView(position, child, listView);
        }
    }

    public static void updateItem(AbsListView listView, Adapter adapter, int position) {
        refreshItem(listView, adapter, position);
    }

    /**
     * Rebinds every row on screen.
     */
    public static void refresh(AbsListView listView, Adapter adapter) {
        if (listView == null || adapter == null) {
            return;
        }
        int headers = headerCount(listView);
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        for (int i = first; i <= last; i++) {
            refreshItem(listView, adapter, i - headers);
        }
    }

    private static int headerCount(AbsListView listView) {
        return listView instanceof ListView ? ((ListView) listView).getHeaderViewsCount() : 0;
    }
}
