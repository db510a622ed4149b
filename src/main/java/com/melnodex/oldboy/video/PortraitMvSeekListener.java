/*
 * Forwards the platform MediaPlayer's seek-complete callback to the PortraitMvPlayer's
 * playListener, and does nothing when no listener is set.
 */
package com.melnodex.oldboy.video;

import android.media.MediaPlayer;

class PortraitMvSeekListener implements MediaPlayer.OnSeekCompleteListener {

    final PortraitMvPlayer player;

    PortraitMvSeekListener(PortraitMvPlayer player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (player.playListener != null) {
            player.playListener.onSeekComplete();
        }
    }
}
