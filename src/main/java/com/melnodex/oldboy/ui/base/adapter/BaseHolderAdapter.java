package com.melnodex.oldboy.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melnodex.oldboy.data.CommonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter that lays its items out in rows of a fixed number of columns. Each cell is
 * inflated from getLayoutId and bound through a holder; a tapped cell reports its item position
 * (its tag) to the click listener.
 */
public abstract class BaseHolderAdapter<H> extends BaseAdapter {

    protected List<CommonBean> mItems = new ArrayList<>();

    private final LayoutInflater inflater;
    private final int columns;
    private View.OnClickListener clickListener;

    public BaseHolderAdapter(Context context) {
        this(context, 1);
    }

    public BaseHolderAdapter(Context context, int columns) {
        this.inflater = LayoutInflater.from(context);
        this.columns = columns < 1 ? 1 : columns;
    }

    /**
     * Finds the cell's views; the returned holder is kept in the cell view's tag.
     */
    protected abstract H createHolder(View convertView);

    protected abstract void bindHolder(H holder, int position);

    protected abstract int getLayoutId();

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void addData(List<CommonBean> data) {
        if (data != null) {
            mItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Number of rows: items divided by columns, rounded up.
     */
    @Override
    public int getCount() {
        return (mItems.size() + columns - 1) / columns;
    }

    @Override
    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    /**
     * The item at an item position, or null outside the list.
     */
    @Override
    public CommonBean getItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < columns; i++) {
                FrameLayout cell = new FrameLayout(parent.getContext());
                View itemView = inflater.inflate(getLayoutId(), cell, false);
                createHolder(itemView);
                cell.addView(itemView);
                row.addView(cell, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < columns; i++) {
            int itemPosition = position * columns + i;
            FrameLayout cell = (FrameLayout) row.getChildAt(i);
            if (itemPosition >= mItems.size()) {
                cell.setVisibility(View.INVISIBLE);
                cell.setOnClickListener(null);
                continue;
            }
            cell.setVisibility(View.VISIBLE);
            cell.setTag(itemPosition);
            cell.setOnClickListener(clickListener);
            bindHolder((H) cell.getChildAt(0).getTag(), itemPosition);
        }
        return row;
    }
}
