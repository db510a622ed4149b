package com.melnodex.oldboy.data.bean.list;

import java.util.ArrayList;

/**
 * One page (or all loaded pages) of a MelnodexList, with the server's has-more flag.
 */
public class MyArrayList<E> extends ArrayList<E> {
    public boolean hasMore = true;
}
