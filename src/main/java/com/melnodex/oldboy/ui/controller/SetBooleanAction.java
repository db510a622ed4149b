/*
 * Playback action that reports its stored flag through a callback's onStatusChanged. A null
 * callback is skipped, so nothing is reported.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.media.PlayerManager;

class SetBooleanAction implements PlayStateNotifier.Action {
    final PlayController owner;
    final boolean flag;

    SetBooleanAction(PlayController controller, boolean flag) {
        owner = controller;
        this.flag = flag;
    }

    @Override
    public void apply(PlayerManager.PlayCallback callback) {
        if (callback != null)
            callback.onStatusChanged(flag);
    }
}
