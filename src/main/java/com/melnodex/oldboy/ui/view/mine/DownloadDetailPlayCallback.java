/*
 * Handles the permission result for video playback on the download detail screen. On denial it
 * either opens settings or shows a toast; on grant it plays the fragment's current bean within its
 * play list.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.media.player.PlayerManager;

import java.util.List;

import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.base.utils.ToastUtils;

class DownloadDetailPlayCallback implements PermissionUtils.PermissionCallback {
    final DownloadDetailPermissionListener listener;

    DownloadDetailPlayCallback(DownloadDetailPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDenied(List<String> list, boolean never) {
        // A never-ask-again denial means the system prompt cannot be shown again, so the only
        // route left is the settings screen.
        if (never){
            PermissionUtils.openSettings(listener.fragment.getAttachedActivity());
        } else {
            ToastUtils.show("该视频需要授权才可以播放");
        }
    }

    @Override
    public void onGranted(List<String> list, boolean all) {
        // The global video-load flag is cleared before play is called.
        GlobalState.isVideoPlayLoad = false;
        PlayerManager.getVideoPlayer().play((CommonBean) listener.fragment.currentBean, (List) listener.fragment.playList, listener.position);
    }

}
