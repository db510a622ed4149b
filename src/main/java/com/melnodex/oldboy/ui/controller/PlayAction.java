/*
 * Playback action that passes its stored flag and position to a callback's onPlay. It expects a
 * non-null callback, because it calls onPlay without a null check.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.media.PlayerManager;

class PlayAction implements PlayStateNotifier.Action {
    final PlayController owner;
    final boolean flag;
    final long position;

    PlayAction(PlayController controller, boolean flag, long position) {
        owner = controller;
        this.flag = flag;
        this.position = position;
    }

    @Override
    public void apply(PlayerManager.PlayCallback callback) {
        callback.onPlay(flag, position);
    }
}
