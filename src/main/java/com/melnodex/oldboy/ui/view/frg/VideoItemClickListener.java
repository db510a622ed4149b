/*
 * Starts playback when a video row is tapped, handing the whole list and the tapped position to
 * the shared media player.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.media.player.MediaPlayerManager;

class VideoItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The global flag is set before play, so it is already true while play runs.
        GlobalState.isVideoPlayLoad = true;
        // Position must index into homeSubFrg.list; tapping the third row plays entry 2.
        MediaPlayerManager.getInstance().play(
                homeSubFrg.createDefaultCollection(), homeSubFrg.list, position);
    }

    final HomeSubFrg homeSubFrg;

    VideoItemClickListener(HomeSubFrg homeSubFrg) {
        this.homeSubFrg = homeSubFrg;
    }
}
