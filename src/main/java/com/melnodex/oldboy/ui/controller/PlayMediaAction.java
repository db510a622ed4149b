/*
 * Playback action that passes its stored flag and media item to a callback's onPlayMedia. A null
 * callback is skipped, so applying it then has no effect.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.PlayerManager;

class PlayMediaAction implements PlayStateNotifier.Action {
    final PlayController owner;
    final boolean flag;
    final CommonBean media;

    PlayMediaAction(PlayController controller, boolean flag, CommonBean bean) {
        owner = controller;
        this.flag = flag;
        media = bean;
    }

    @Override
    public void apply(PlayerManager.PlayCallback callback) {
        if (callback != null)
            callback.onPlayMedia(flag, media);
    }
}
