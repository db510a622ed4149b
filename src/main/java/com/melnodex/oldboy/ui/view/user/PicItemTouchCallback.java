/*
 * Controls dragging in the upload grid. Only picked items can move, drags never start from a long
 * press here, and swipes are turned off. Each move and the start and end of a drag are passed to
 * the adapter.
 */
package com.melnodex.oldboy.ui.view.user;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.melnodex.oldboy.ui.adapter.UploadLocalDataAdapter;

/**
 * Drag to reorder in the upload grid. Dragging is started by RecyclerTouchListener; the adapter
 * moves the item and keeps the add button out of the way.
 */
class PicItemTouchCallback extends ItemTouchHelper.Callback {
    final UploadFrg fragment;
    final UploadLocalDataAdapter adapter;

    PicItemTouchCallback(UploadFrg fragment, UploadLocalDataAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The position is -1 while the holder is not bound to an adapter position.
        int position = viewHolder.getAdapterPosition();
        // The add button cell is not an item and does not move.
        if (position < 0 || position >= adapter.getData().size()) {
            // The add cell sits after the data, so it gets no movement. For example, with 3 items
            // the add cell is at position 3, and 3 >= 3 keeps it fixed.
            return makeMovementFlags(0, 0);
        }
        // In a grid a neighbour can be in any direction, so all four are allowed. The swipe flags
        // are 0.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start only through startDrag, which RecyclerTouchListener calls on a long press.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper that the move was accepted.
        adapter.onItemDragMoving(source, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The adapter hears only when a drag starts. A null holder, as when the selection ends, is
        // skipped.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            adapter.onItemDragStart(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The adapter hears that the drag ended after super has reset the item view.
        adapter.onItemDragEnd(viewHolder);
    }
}
