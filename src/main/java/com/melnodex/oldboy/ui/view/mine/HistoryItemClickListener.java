/*
 * Handles a tap on one tile of the mine screen's history strip, reading MineHomeFrg.historyList
 * rather than the adapter. The tile named 查看更多 with rid 0, which HistoryLoadCallback appends after
 * a full page, opens PlayHistoryFrg and logs an event. Any other tile is played through
 * PlayerManager, and GlobalState.isVideoPlayLoad is cleared first.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

/**
 * Tap on the history strip: the "查看更多" tile opens the play history, any other tile plays
 * that record with the strip's records as the queue.
 */
class HistoryItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final MineHomeFrg fragment;

    HistoryItemClickListener(MineHomeFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap at a position outside the current list is ignored.
        if (position < 0 || position >= fragment.historyList.size()) {
            return;
        }
        CommonBean bean = fragment.historyList.get(position);
        if ("查看更多".equals(bean.mName) && bean.mRid == 0) {
            NavigationUtils.navigateTo(PlayHistoryFrg.newInstance(), "PlayHistoryFrg");
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_MINE_HISTORY");
            return;
        }
        // Tiles with rid 0 are dropped from the queue. The player therefore never gets the more
        // tile, and the tapped record's index is its place among the real records only.
        CommonBeanList queue = new CommonBeanList();
        for (CommonBean item : fragment.historyList) {
            if (item.mRid != 0) {
                queue.add(item);
            }
        }
        GlobalState.isVideoPlayLoad = false;
        PlayerManager.getInstance().play(bean, queue, queue.indexOf(bean));
    }
}
