/*
 * Handles clicks on the search-result header grid: album items open an album page, dance-music
 * items go to the owner's dance-video list, each with an analytics event; null items and other
 * resource types are ignored.
 */
package com.melnodex.oldboy.ui.view.search;

import android.support.v4.app.Fragment;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.frg.AlbumHomeFrg;

class SearchResultItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final SearchResultFrg owner;

    SearchResultItemClickListener(SearchResultFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommonBean itemBean = (CommonBean) adapter.getItem(position);
        if (itemBean == null) {
            return;
        }
        if (itemBean.mResType == ResType.Col) {
            // 选集点击
            itemBean.mPid = owner.parentBean.mRid;
            Fragment frg = new AlbumHomeFrg();
            frg.setArguments(itemBean.toBundle());
            NavigationUtils.showFragment(frg, "AlbumHomeFrg");

            // Logs the album rid as a string along with the click event.
            PlayLogger.logAlbumClick("" + itemBean.mRid);
            UmengAnalytics.Ins_Analytics.sendEvent("event_click_search_album");
        } else if (itemBean.mResType == ResType.Audio) {
            owner.openDanceVideo(itemBean);
            UmengAnalytics.Ins_Analytics.sendEvent("event_click_search_dance");
        }
    }
}
