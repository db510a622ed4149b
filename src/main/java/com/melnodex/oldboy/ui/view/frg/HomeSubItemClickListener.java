/*
 * Handles a tap on a sub-list item: it sets GlobalState.isVideoPlayLoad and then asks the player
 * to play the fragment's beanList from the tapped position, with the fragment's default collection
 * as the owning bean.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.media.player.PlayerManager;

import java.util.List;

class HomeSubItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final HomeSubFrg frg;

    HomeSubItemClickListener(HomeSubFrg frg) {
        this.frg = frg;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int
            position) {
        // Set before play is called, so the flag is already true while the player starts.
        GlobalState.isVideoPlayLoad = true;

        PlayerManager.getInstance().play((CommonBean) this.frg.createDefaultCollection(), (List) this.frg.beanList, position
        );

    }
}
