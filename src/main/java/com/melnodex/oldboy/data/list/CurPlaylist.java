package com.melnodex.oldboy.data.list;

import com.melnodex.oldboy.data.CommonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list being played and the index of the item playing. getNext and getPrev move the index and
 * return the new current item, or return null and stay put at either end.
 */
public class CurPlaylist extends ArrayList<CommonBean> {
    private int curIndex;

    public CurPlaylist(List<CommonBean> list, int curIndex) {
        if (list != null) {
            addAll(list);
        }
        setCurIndex(curIndex);
    }

    public int getCurIndex() {
        return curIndex;
    }

    /**
     * Indexes outside the list are ignored.
     */
    public void setCurIndex(int index) {
        if (index >= 0 && index < size()) {
            curIndex = index;
        }
    }

    public CommonBean getCurBean() {
        if (curIndex < 0 || curIndex >= size()) {
            return null;
        }
        return get(curIndex);
    }

    public CommonBean getNext() {
        if (curIndex + 1 >= size()) {
            return null;
        }
        curIndex++;
        return get(curIndex);
    }

    public CommonBean getPrev() {
        if (curIndex - 1 < 0 || curIndex - 1 >= size()) {
            return null;
        }
        curIndex--;
        return get(curIndex);
    }
}
