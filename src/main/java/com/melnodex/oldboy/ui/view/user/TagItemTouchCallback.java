/*
 * Controls dragging tags in the upload page's grid. The "more" cell stays in place, every other
 * tag moves in any direction, and there is no swipe.
 */
package com.melnodex.oldboy.ui.view.user;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.melnodex.oldboy.ui.adapter.TagAdapter;

/**
 * Lets the upload page's tags be dragged to another place in the grid.
 */
class TagItemTouchCallback extends ItemTouchHelper.Callback {
    final UploadFrg fragment;
    final TagAdapter adapter;

    TagItemTouchCallback(UploadFrg fragment, TagAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A return of 0 means no drag or swipe for the "more" cell.
        if (adapter.isMoreCell(viewHolder.getAdapterPosition())) {
            return 0;
        }
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The adapter moves the tag each time the dragged item crosses another, and true accepts
        // the move.
        adapter.move(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
