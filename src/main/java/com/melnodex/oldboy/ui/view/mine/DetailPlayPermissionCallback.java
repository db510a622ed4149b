/*
 * Handles the result of the audio-playback permission request that a DetailPlayPermissionListener
 * starts, and reaches the fragment and list position through that listener.
 */
package com.melnodex.oldboy.ui.view.mine;

import java.util.List;

import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.base.utils.ToastUtils;

class DetailPlayPermissionCallback implements PermissionUtils.PermissionCallback {
    final DetailPlayPermissionListener listener;

    DetailPlayPermissionCallback(DetailPlayPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDenied(List<String> list, boolean never) {
        // When the user has chosen never to be asked again, the system prompt cannot appear, so
        // the user is sent to the app settings instead of being shown a toast.
        if (never){
            PermissionUtils.openSettings(listener.fragment.getAttachedActivity());
        } else {
            ToastUtils.show("该音频需要授权才可以播放");
        }
    }

    @Override
    public void onGranted(List<String> list, boolean all) {
        // Plays the fragment's audio list starting at the row index captured when the listener was
        // created.
        PlayerManager.getAudioPlayer().play(null, listener.fragment.getAudioList(), listener.position);
    }
}
