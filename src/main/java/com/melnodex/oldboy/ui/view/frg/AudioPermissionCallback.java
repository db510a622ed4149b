/*
 * Receives the result of a permission request made to play audio from a PermissionPlayCallback's
 * list, and reads the fragment and position through that owner.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class AudioPermissionCallback implements PermissionUtils.PermissionCallback {
    final PermissionPlayCallback owner;

    AudioPermissionCallback(PermissionPlayCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onDenied(List<String> permsion, boolean not) {
        // A true flag opens the permission settings screen; false only shows a message.
        if (not) {
            PermissionUtils.openPermissionSettings(this.owner.frg.getHostActivity());
        } else {
            ToastUtils.showMessage("该音频需要授权才可以播放");
        }

    }

    @Override
    public void onGranted(List<String> permsion, boolean all) {
        // Starts the owner fragment's play list at the owner's position, with no parent bean.
        PlayerManager.getAudioPlayer().play((CommonBean)null, this.owner.frg.playList, this.owner.position);
    }
}
