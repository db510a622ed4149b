package com.melnodex.oldboy.data.list;

import com.melnodex.oldboy.data.bean.UserSysMessageBean;

import java.util.ArrayList;

/**
 * System notices, newest first, with the has-more flag, the total count and the reply's code and
 * message.
 */
public class SystemMessageBeanList extends ArrayList<UserSysMessageBean> {
    private boolean hasMore;
    private int allCount;
    private int code;
    private String msg;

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

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Id of the newest notice when isHigh, else of the oldest; -1 when empty.
     */
    public long lastId(boolean isHigh) {
        if (isEmpty()) {
            return -1;
        }
        return isHigh ? get(0).getId() : get(size() - 1).getId();
    }
}
