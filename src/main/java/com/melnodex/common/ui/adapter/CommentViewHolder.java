/*
 * Wraps one inflated list row and finds its child views by id, keeping each found view in a sparse
 * array so later binds of the same recycled row skip the search. Instances come only from the two
 * static factories; the setters reach views through getView and return the holder, so calls can be
 * chained.
 */
package com.melnodex.common.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView holder that keeps the child views it was asked for.
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {
    /**
     * Filled lazily by getView, keyed by view id; it lives as long as this holder and its row.
     */
    private final SparseArray<View> views = new SparseArray<>();

    private CommentViewHolder(View itemView) {
        super(itemView);
    }

    public static CommentViewHolder createFromView(Context context, View itemView) {
        return new CommentViewHolder(itemView);
    }

    public static CommentViewHolder createFromLayout(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommentViewHolder(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // On a miss the row is searched once and the result stored; the setters below need an id
        // that exists in this row.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so the caller's T must match the real view class or a
        // ClassCastException is thrown where the result is assigned.
        return (T) view;
    }

    public CommentViewHolder setText(int viewId, CharSequence text) {
        // The view under viewId must be a TextView.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * false removes the view from the layout (GONE).
     */
    public CommentViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommentViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
