package com.melnodex.oldboy.data.list;

import com.melnodex.oldboy.data.CommonBean;

import java.util.ArrayList;
import java.util.UUID;

/**
 * One page or a whole list of CommonBeans, with the server's has-more flag and area. Each list has
 * its own unique code; its beans carry it in mListUniqueCode so a player can ask this list for the
 * next page.
 */
public class CommonBeanList extends ArrayList<CommonBean> {
    private final String uniqueCode = UUID.randomUUID().toString();
    private boolean hasMore;
    private String area;

    public boolean HasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }
}
