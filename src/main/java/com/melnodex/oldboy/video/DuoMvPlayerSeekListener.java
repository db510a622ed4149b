/*
 * Forwards the platform MediaPlayer's seek-complete callback to the DuoMvPlayer's playListener,
 * and does nothing while no listener is set.
 */
package com.melnodex.oldboy.video;

import android.media.MediaPlayer;

class DuoMvPlayerSeekListener implements MediaPlayer.OnSeekCompleteListener {

    final DuoMvPlayer player;

    DuoMvPlayerSeekListener(DuoMvPlayer player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (player.playListener != null) {
            player.playListener.onSeekComplete();
        }
    }
}
