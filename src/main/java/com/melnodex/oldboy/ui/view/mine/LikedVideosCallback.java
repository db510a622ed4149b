/*
 * Parses the reply into beans labelled 我的收藏 and rebuilds MineHomeFrg.favoriteList from them. It
 * then redraws the strip's adapter and shows or hides the strip. An empty reply leaves the list
 * and the strip as they were.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanParser;
import com.melnodex.oldboy.network.HttpCallbacks;

import org.json.JSONObject;

/**
 * Fills the liked-videos strip from the get_res reply. The strip shows at most 6 videos; when the
 * stored ids name more, a "查看更多" tile follows them.
 */
class LikedVideosCallback implements HttpCallbacks.ResultCallback<JSONObject> {
    private static final int STRIP_LIMIT = 6;
    final MineHomeFrg fragment;

    LikedVideosCallback(MineHomeFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        CommonBeanList list = CommonBeanParser.getInstance().parse(json, "我的收藏");
        fragment.favoriteList.clear();
        for (CommonBean bean : list) {
            // The limit is checked before each add, so the tile appears only when a seventh video
            // exists. With 6 parsed videos no tile is added; with 7 or more, the list holds 6
            // videos and then 查看更多, and the loop stops.
            if (fragment.favoriteList.size() == STRIP_LIMIT) {
                CommonBean more = new CommonBean();
                more.mName = "查看更多";
                fragment.favoriteList.add(more);
                break;
            }
            fragment.favoriteList.add(bean);
        }
        if (fragment.favoriteAdapter != null) {
            fragment.favoriteAdapter.notifyDataSetChanged();
        }
        if (fragment.favoriteRecycler != null) {
            // The strip is hidden when the reply parsed to no videos at all.
            fragment.favoriteRecycler.setVisibility(fragment.favoriteList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onEmpty() {

    }
}
