package com.melnodex.oldboy.data.list;

import com.melnodex.oldboy.data.bean.MessageBean;

import java.util.ArrayList;

/**
 * The user's messages, newest first, with the has-more flag and the server's total count.
 */
public class MessageBeanList extends ArrayList<MessageBean> {
    private boolean hasMore;
    private int allCount;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    /**
     * Id of the newest message when isHigh (to ask for newer ones), else of the oldest; -1 when
     * empty.
     */
    public int lastId(boolean isHigh) {
        if (isEmpty()) {
            return -1;
        }
        return isHigh ? get(0).getId() : get(size() - 1).getId();
    }
}
