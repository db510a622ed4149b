/*
 * Permission dialog listener that holds a play position. Confirming requests play permission and
 * hands this object to MusicPlayPermissionCallback, which uses its fragment and position to start
 * audio playback once granted.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class DownloadMusicPlayActionCallback implements PermissionDialog.PermissionDialogListener {
    final DownloadMusicDetailFrgV2 fragment;
    final int position;

    DownloadMusicPlayActionCallback(DownloadMusicDetailFrgV2 fragment, int i) {
        this.fragment = fragment;
        this.position = i;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPlayPermission(new MusicPlayPermissionCallback(this));
    }
}
