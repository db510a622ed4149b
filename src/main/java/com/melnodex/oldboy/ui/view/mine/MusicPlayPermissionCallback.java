/*
 * Play-permission result handler for DownloadMusicPlayActionCallback. A grant plays the fragment's
 * getPlayList on the audio player from the holder's position. A denial opens the permission
 * settings when all is true, or otherwise shows a long toast that the audio needs authorization to
 * play.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class MusicPlayPermissionCallback implements PermissionUtils.PermissionCallback {
    final DownloadMusicPlayActionCallback holder;

    MusicPlayPermissionCallback(DownloadMusicPlayActionCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onDenied(List<String> list, boolean all) {
        if (all) {
            PermissionUtils.openPermissionSettings(this.holder.fragment.getHostActivity());
        } else {
            ToastUtils.showLong("该音频需要授权才可以播放");
        }
    }

    @Override
    public void onGranted(List<String> list, boolean all) {
        PlayerManager.getAudioPlayer().play(null, this.holder.fragment.getPlayList(), this.holder.position);
    }
}
