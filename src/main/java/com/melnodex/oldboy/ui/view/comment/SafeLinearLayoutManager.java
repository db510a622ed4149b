package com.melnodex.oldboy.ui.view.comment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melnodex.base.log.AppLog;

/**
 * LinearLayoutManager for the comment lists. Their data list is changed by the list's loader
 * before the adapter is told, so a layout pass can meet positions that are already gone; such a
 * pass is dropped (and logged) instead of ending the app, and the notify that follows lays the
 * rows out again.
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "SafeLinearLayoutManager";

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            AppLog.error(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
