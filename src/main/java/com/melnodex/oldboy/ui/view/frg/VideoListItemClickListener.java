/*
 * Item tap handler for VideoListFrg. It sets the global video-play-load flag, then asks
 * PlayerManager to play the whole beanList from the tapped position under a collection bean built
 * by createColBean; for example, tapping row 2 starts at beanList item 2.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.media.player.PlayerManager;

class VideoListItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final VideoListFrg owner;

    VideoListItemClickListener(VideoListFrg frg) {
        owner = frg;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GlobalState.isVideoPlayLoad = true;
        PlayerManager.getInstance().play(owner.createColBean(), owner.beanList, position);
    }
}
