/*
 * Scroll listener for a CommonAdapter on a LinearLayoutManager that re-runs binding for rows of
 * type ITEM_TYPE_AD as they newly appear at either edge. It remembers the first and last visible
 * positions from the previous scroll event; when the top edge moves to a smaller position or the
 * bottom edge to a larger one, and that edge row is an ad, it finds the attached holder and calls
 * the adapter's payload onBindViewHolder with null payloads.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melnodex.common.ui.adapter.CommentViewHolder;

class ItemRebindScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Starting at -1 means the first scroll event can treat the bottom edge as newly revealed but
     * never the top.
     */
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;
    final CommonAdapter adapter;

    ItemRebindScrollListener(CommonAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) return;

        int lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int firstItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

        if (firstItemPosition != firstVisiblePosition) {
            if (firstVisiblePosition > firstItemPosition && adapter.getItemViewType(firstItemPosition) == CommonAdapter.ITEM_TYPE_AD) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstItemPosition);
                // Only holders of the adapter's holder type are rebound; a position with no
                // attached holder is skipped.
                if(holder instanceof CommentViewHolder){
                    adapter.onBindViewHolder((CommentViewHolder)holder,firstItemPosition,null);
                }
            }
            // Updated even when nothing is rebound, so an edge row is rebound once each time it
            // arrives at that edge.
            firstVisiblePosition = firstItemPosition;
        }

        if (lastItemPosition != lastVisiblePosition) {
            if (lastVisiblePosition < lastItemPosition && adapter.getItemViewType(lastItemPosition) == CommonAdapter.ITEM_TYPE_AD) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(lastItemPosition);
                if(holder instanceof CommentViewHolder){
                    adapter.onBindViewHolder((CommentViewHolder)holder,lastItemPosition,null);
                }
            }
            // Same tracking for the bottom edge, which fires when scrolling reveals a higher
            // position.
            lastVisiblePosition = lastItemPosition;
        }
    }

}
