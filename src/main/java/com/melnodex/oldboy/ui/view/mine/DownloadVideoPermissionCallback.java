/*
 * Handles the audio permission result for the downloaded-video fragment, with the same logic as
 * the download-detail audio callback but reading from a DownloadVideoPermissionListener.
 */
package com.melnodex.oldboy.ui.view.mine;

import java.util.List;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.utils.PermissionUtils;

class DownloadVideoPermissionCallback implements PermissionUtils.PermissionCallback {
    final DownloadVideoPermissionListener listener;

    DownloadVideoPermissionCallback(DownloadVideoPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDenied(List<String> list, boolean never) {
        // Permanent denial routes the user to the settings screen, and an ordinary denial only
        // shows a toast.
        if (never){
            PermissionUtils.openSettings(listener.fragment.getAttachedActivity());
        } else {
            ToastUtils.show("该音频需要授权才可以播放");
        }
    }

    @Override
    public void onGranted(List<String> list, boolean all) {
        // Plays the fragment's audio list from the stored index, passing null as the first
        // argument.
        PlayerManager.getAudioPlayer().play(null, listener.fragment.getAudioList(), listener.position);
    }
}
