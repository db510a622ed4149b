package com.melnodex.oldboy.ui.view.user;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A long press on a picked picture or video of the upload grid starts dragging it to another
 * place. The add button at the end, and the grid during an upload, cannot be dragged.
 */
class RecyclerTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    final UploadFrg fragment;
    final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    RecyclerTouchListener(UploadFrg fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(e);
            }
        });
    }

    private void startDrag(MotionEvent e) {
        if (fragment.isUploading || fragment.picItemTouchHelper == null || fragment.localDataAdapter == null) {
            return;
        }
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= fragment.localDataAdapter.getData().size()) {
            return;
        }
        fragment.picItemTouchHelper.startDrag(holder);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }
}
