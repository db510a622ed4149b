/*
 * Playback action that passes its stored flag and seek position to a callback's onSeekTo. It
 * expects a non-null callback, because it calls onSeekTo without a null check.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.media.PlayerManager;

class SeekToAction implements PlayStateNotifier.Action {
    final PlayController owner;
    final boolean flag;
    final long position;

    SeekToAction(PlayController controller, boolean flag, long position) {
        owner = controller;
        this.flag = flag;
        this.position = position;
    }

    @Override
    public void apply(PlayerManager.PlayCallback callback) {
        callback.onSeekTo(flag, position);
    }
}
