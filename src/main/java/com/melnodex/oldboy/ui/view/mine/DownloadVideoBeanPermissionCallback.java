/*
 * Handles the permission result for playing a specific video bean chosen in the downloaded-video
 * detail fragment. The bean and index come from the DownloadVideoBeanPermissionListener that
 * created it, not from the fragment's current selection.
 */
package com.melnodex.oldboy.ui.view.mine;

import java.util.List;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.utils.PermissionUtils;

class DownloadVideoBeanPermissionCallback implements PermissionUtils.PermissionCallback {
    final DownloadVideoBeanPermissionListener listener;

    DownloadVideoBeanPermissionCallback(DownloadVideoBeanPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDenied(List<String> list, boolean never) {
        if (never){
            PermissionUtils.openSettings(listener.fragment.getAttachedActivity());
        } else {
            ToastUtils.show("该视频需要授权才可以播放");
        }
    }

    @Override
    public void onGranted(List<String> list, boolean all) {
        // The global video-load flag is cleared first, the same as in the other video play path.
        GlobalState.isVideoPlayLoad = false;
        PlayerManager player = PlayerManager.getVideoPlayer();
        // The bean captured at click time is played within the fragment's play list, starting at
        // the stored position.
        player.play(listener.bean, (List) listener.fragment.playList, listener.position);
    }
}
