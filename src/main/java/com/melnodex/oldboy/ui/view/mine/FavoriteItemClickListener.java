/*
 * Handles a tap on one tile of the mine screen's liked-videos strip, reading the tiles from
 * MineHomeFrg.favoriteList rather than from the adapter. The tile named 查看更多 with rid 0 opens an
 * editable MyFavoriteFrg and logs an analytics event. Any other tile is played, and
 * GlobalState.isVideoPlayLoad is cleared first.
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
 * Tap on the liked-videos strip: the "查看更多" tile opens the favourites page, any other tile
 * plays that video with the strip's videos as the queue.
 */
class FavoriteItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final MineHomeFrg fragment;

    FavoriteItemClickListener(MineHomeFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position outside the current list does nothing.
        if (position < 0 || position >= fragment.favoriteList.size()) {
            return;
        }
        CommonBean bean = fragment.favoriteList.get(position);
        if ("查看更多".equals(bean.mName) && bean.mRid == 0) {
            NavigationUtils.navigateTo(MyFavoriteFrg.newInstance(true, "我的收藏"), "MyFavoriteFrg");
            UmengAnalytics.Ins_Analytics.sendEvent("event_mine_my_favorite", "more");
            return;
        }
        // The queue leaves out every rid-0 tile, so the more tile is never played. queue.indexOf
        // then gives the tapped video's place among the real videos; for example, tile 2 of 6
        // videos plus the more tile is index 2.
        CommonBeanList queue = new CommonBeanList();
        for (CommonBean item : fragment.favoriteList) {
            if (item.mRid != 0) {
                queue.add(item);
            }
        }
        GlobalState.isVideoPlayLoad = false;
        PlayerManager.getInstance().play(bean, queue, queue.indexOf(bean));
    }
}
