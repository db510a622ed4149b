package com.melnodex.oldboy.data.list;

import java.util.ArrayList;

/**
 * One page of beans with the server's has-more flag.
 */
public class DuoList<T> extends ArrayList<T> {
    private boolean hasMore;

    public boolean HasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
