package com.melnodex.common.data.list;

/**
 * A list that an adapter reads row by row.
 */
public interface ListData<T> {
    int getListSize();

    /**
     * @return the item at this index, or null when there is none
     */
    T getListData(int index);
}
