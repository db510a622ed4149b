/*
 * Bridges the list adapter's item callbacks to the fragment. Plain clicks go to onItemClick2, and
 * long clicks go to onItemLongClick, whose boolean result is passed back unchanged.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class CommentItemListenerAdapter implements CommonAdapter.OnItemClickListener {
    final CommentBaseListFragment fragment;

    CommentItemListenerAdapter(CommentBaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        fragment.onItemClick2(view, holder, position);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return fragment.onItemLongClick(view, holder, position);
    }
}
