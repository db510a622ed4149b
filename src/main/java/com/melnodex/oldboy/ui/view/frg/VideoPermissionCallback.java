/*
 * Handles the play-permission result for a video list request. On grant, the request's list plays
 * from its stored position. On denial, the app's permission settings open when the prompt can no
 * longer appear; otherwise a toast is shown.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class VideoPermissionCallback implements PermissionUtils.PermissionCallback {
    final VideoPlayRequest request;

    @Override
    public void onDenied(List<String> deniedPermissions, boolean isNeverAsk) {
        if (isNeverAsk) {
            PermissionUtils.openPermissionSettings(this.request.fragment.getSafeActivity());
        } else {
            ToastUtils.show("该音频需要授权才可以播放");
        }
    }

    @Override
    public void onGranted(List<String> list, boolean isAllGranted) {
        PlayerManager.getController().play(null, this.request.list, this.request.position);
    }

    VideoPermissionCallback(VideoPlayRequest videoPlayRequest) {
        this.request = videoPlayRequest;
    }
}
