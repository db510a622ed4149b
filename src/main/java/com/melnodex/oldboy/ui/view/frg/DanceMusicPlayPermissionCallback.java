/*
 * Handles the play-permission result for a dance music track. On grant, playback starts from the
 * fragment's bean list at the requested position. On denial, the user is sent to the permission
 * settings or shown a toast.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class DanceMusicPlayPermissionCallback implements PermissionUtils.PermissionCallback {
    final DanceMusicPlayRequestWithPosition request;

    @Override
    public void onDenied(List<String> deniedPermissions, boolean isNeverAsk) {
        // When isNeverAsk is set, the system prompt will not appear again, so the settings page is
        // the only way left to grant the permission.
        if (isNeverAsk) {
            PermissionUtils.openPermissionSettings(this.request.fragment.getHostActivity());
        } else {
            ToastUtils.show("该音频需要授权才可以播放");
        }
    }

    @Override
    public void onGranted(List<String> list, boolean isAllGranted) {
        PlayerManager.getController().play(null, this.request.fragment.beanList, this.request.position);
    }

    DanceMusicPlayPermissionCallback(DanceMusicPlayRequestWithPosition danceMusicPlayRequestWithPosition) {
        this.request = danceMusicPlayRequestWithPosition;
    }
}
