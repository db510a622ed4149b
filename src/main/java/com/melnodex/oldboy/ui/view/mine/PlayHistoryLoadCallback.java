/*
 * Receives one page of play history and appends it to the fragment's list.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;

import java.util.List;

import com.melnodex.common.callback.DataCallback;

class PlayHistoryLoadCallback implements DataCallback<List<CommonBean>> {
    final PlayHistoryFrg fragment;

    PlayHistoryLoadCallback(PlayHistoryFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String s) {
        // On failure the load-more footer is told that loading did not complete.
        fragment.listView.onLoadMoreComplete(false);
    }

    @Override
    public void onSuccess(List<CommonBean> list) {
        if (list != null) {
            for (CommonBean c : list) {
                c.mFrPath = "浏览历史";
            }
            // Items are appended, so dataList builds up across pages, and each new item is tagged
            // with the history source path first.
            fragment.dataList.addAll(list);
        }
        fragment.adapter.setData(fragment.dataList);
        // When edit mode is on, the adapter's edit mode is set again after setData, so newly
        // loaded rows use the same mode.
        if (fragment.editMode) {
            fragment.adapter.setEditMode(fragment.listView, true);
        }
        // A null page with an empty list still ends in state 4, and any remaining rows give state
        // 2.
        if (fragment.dataList.size() == 0) {
            fragment.setState(4);
        } else {
            fragment.setState(2);
        }
    }
}
