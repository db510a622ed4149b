package com.melnodex.oldboy.ui.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter for rows that can be played as a list: playList is the adapter's own item list, in
 * row order. Rows come in a big or a small style.
 */
public abstract class BaseItemListAdapter<T> extends BaseDanceListAdapter<T> {

    protected final boolean bigStyle;
    protected final LayoutInflater inflater;
    protected List<T> playList;

    public BaseItemListAdapter(boolean isSmallStyle) {
        bigStyle = !isSmallStyle;
        inflater = getInflater();
        playList = mDataList;
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    @Override
    public void setData(List<T> data) {
        super.setData(data);
        playList = mDataList;
    }

    /**
     * Drops all rows without redrawing; reset then tells the list its rows are gone.
     */
    public void clearData() {
        mDataList.clear();
    }

    public void reset() {
        notifyDataSetInvalidated();
    }
}
