package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.data.CommonBean;

import java.util.List;

import com.melnodex.common.callback.DataCallback;

/**
 * Fills the history strip of the mine home screen with the newest records. A full page ends with
 * a "查看更多" tile that opens the whole history.
 */
class HistoryLoadCallback implements DataCallback<List<CommonBean>> {
    private static final int STRIP_LIMIT = 10;
    final MineHomeFrg fragment;

    HistoryLoadCallback(MineHomeFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<CommonBean> list) {
        fragment.historyList.clear();
        if (list != null) {
            for (CommonBean bean : list) {
                bean.mFrPath = "浏览历史";
                fragment.historyList.add(bean);
            }
            if (list.size() >= STRIP_LIMIT) {
                CommonBean more = new CommonBean();
                more.mName = "查看更多";
                fragment.historyList.add(more);
            }
        }
        if (fragment.historyAdapter != null) {
            fragment.historyAdapter.notifyDataSetChanged();
        }
        if (fragment.historyRecycler != null) {
            // Shown also when empty: HistoryListener.onAdded puts rows in as videos are played.
            fragment.historyRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String msg) {
        // The strip keeps what it shows.
    }
}
