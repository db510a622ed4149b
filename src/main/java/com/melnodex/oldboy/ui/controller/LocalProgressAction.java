/*
 * Playback action that passes the local flag and secondary-progress value held by its
 * PlayController$1 owner to a callback's onSecondaryProgress.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.media.PlayerManager;

class LocalProgressAction implements PlayStateNotifier.Action {
    final PlayController$1 owner;

    LocalProgressAction(PlayController$1 outer) {
        owner = outer;
    }

    @Override
    public void apply(PlayerManager.PlayCallback callback) {
        PlayController$1 outer = this.owner;
        // Both values are read from the owner when the action is applied, not when it is created.
        callback.onSecondaryProgress(outer.val$islocal, outer.val$secProgress);
    }
}
