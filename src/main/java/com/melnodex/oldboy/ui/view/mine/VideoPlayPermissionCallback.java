/*
 * Play-permission result handler for MineVideoActionCallback. A grant clears
 * GlobalState.isVideoPlayLoad, then plays the holder's bean on the video player. A denial opens
 * the settings from getSafeActivity when all is true, or otherwise shows a toast.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class VideoPlayPermissionCallback implements PermissionUtils.PermissionCallback {
    final MineVideoActionCallback holder;

    VideoPlayPermissionCallback(MineVideoActionCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onDenied(List<String> list, boolean all) {
        if (all) {
            PermissionUtils.openPermissionSettings(this.holder.fragment.getSafeActivity());
        } else {
            ToastUtils.showLong("该视频需要授权才可以播放");
        }
    }

    @Override
    public void onGranted(List<String> list, boolean all) {
        GlobalState.isVideoPlayLoad = false;
        PlayerManager playlist = PlayerManager.getVideoPlayer();
        MineVideoActionCallback holder = this.holder;
        // The source list here is the fragment's completedList, starting at the holder's position;
        // the favorites screen plays from videoList instead.
        playlist.play(holder.bean, holder.fragment.completedList, holder.position);
    }
}
