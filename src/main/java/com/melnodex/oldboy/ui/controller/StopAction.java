/*
 * Playback action that calls a callback's onStop. A null callback is skipped, so applying it then
 * does nothing.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.media.PlayerManager;

class StopAction implements PlayStateNotifier.Action {
    final PlayController owner;

    StopAction(PlayController controller) {
        owner = controller;
    }

    @Override
    public void apply(PlayerManager.PlayCallback callback) {
        if (callback != null)
            callback.onStop();
    }
}
