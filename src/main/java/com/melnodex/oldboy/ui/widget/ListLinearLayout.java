package com.melnodex.oldboy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A vertical LinearLayout that shows every row of a BaseListAdapter at once (no scrolling, no
 * recycling), for short lists inside list rows.
 */
public class ListLinearLayout extends LinearLayout {
    private BaseListAdapter<?> adapter;

    public ListLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ListLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseListAdapter<?> adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public BaseListAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Builds all rows again.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    /**
     * Binds the rows start .. start + count - 1 again (the adapter may hand back a new view).
     */
    public void notifyRangeChanged(int start, int count) {
        if (adapter == null) {
            return;
        }
        int end = Math.min(start + count, Math.min(adapter.getCount(), getChildCount()));
        for (int i = start; i < end; i++) {
            View old = getChildAt(i);
            View view = adapter.getView(i, old, this);
            if (view != old) {
                removeViewAt(i);
                addView(view, i);
            }
        }
    }

    /**
     * Rows for a ListLinearLayout: override getView, or newView (which makes the row and may call
     * bindView).
     */
    public abstract static class BaseListAdapter<T> extends BaseAdapter {
        protected Context context;
        protected List<T> dataList;

        public BaseListAdapter(Context context, List<T> dataList) {
            this.context = context;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public T getItem(int position) {
            return dataList == null || position < 0 || position >= dataList.size() ? null : dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return newView(position, convertView, parent);
        }

        /**
         * Makes the row; by default the given view, bound.
         */
        public View newView(int position, View view, ViewGroup parent) {
            bindView(position, view);
            return view;
        }

        /**
         * Fills the row's views; nothing by default.
         */
        public void bindView(int position, View childView) {
        }
    }
}
