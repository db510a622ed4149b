package com.melnodex.oldboy.ui.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.melnodex.oldboy.App;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items. Subclasses give getView; rows report clicks through
 * itemClickListener with the row's item and position.
 */
public abstract class BaseDanceListAdapter<T> extends BaseAdapter {

    protected List<T> mDataList = new ArrayList<>();

    public ItemClickListener<T> itemClickListener;

    /**
     * Long-press listener that subclasses set on each row.
     */
    protected View.OnLongClickListener longClickListener;

    /**
     * Shared row listener: the clicked view carries its item position as its tag.
     */
    protected View.OnClickListener mOnClickListener = new PositionClickListener();

    public interface ItemClickListener<T> {
        default void onItemClick(View view, T item, int position) {
        }

        default void onItemExposed(View view, T item, int position) {
        }
    }

    public void setItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /**
     * Replaces the rows with data.
     */
    public void setData(List<T> data) {
        mDataList = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * Appends data after the rows already shown.
     */
    public void addData(List<T> data) {
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mDataList;
    }

    /**
     * Same as {@link #getList()}.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * The item at position, or null when position is outside the list.
     */
    @Override
    public T getItem(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected LayoutInflater getInflater() {
        return LayoutInflater.from(App.getContext());
    }

    private class PositionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (itemClickListener != null && tag instanceof Integer) {
                int position = (Integer) tag;
                itemClickListener.onItemClick(v, getItem(position), position);
            }
        }
    }
}
