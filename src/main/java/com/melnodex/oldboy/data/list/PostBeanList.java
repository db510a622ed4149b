package com.melnodex.oldboy.data.list;

import com.melnodex.oldboy.data.bean.PostBean;

import java.util.ArrayList;

/**
 * Posts as listed, newest first, with the server's has-more flag.
 */
public class PostBeanList extends ArrayList<PostBean> {
    private boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Id of the last (oldest) post, where the next page starts; -1 when empty.
     */
    public int lastId() {
        if (isEmpty()) {
            return -1;
        }
        return get(size() - 1).getId();
    }
}
