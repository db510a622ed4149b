/*
 * When the show animation ends, makes the controls visible, sets controlState to 1 and starts the
 * hide timer; unless adCountdown is 10 or 0, it swaps to the small ad countdown, the reverse of
 * HideAnimationListener.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowAnimationListener
extends AnimatorListenerAdapter {
    final VideoPlayerPlugin plugin;

    ShowAnimationListener(VideoPlayerPlugin videoPlayerPlugin) {
        this.plugin = videoPlayerPlugin;
    }

    public void onAnimationEnd(Animator animator) {
        this.plugin.setControlsVisible(true);
        this.plugin.controlState = 1;
        this.plugin.startHideTimer();
        if (this.plugin.adCountdown != 10 && this.plugin.adCountdown != 0) {
            this.plugin.smallAdCountDown.setVisibility(View.VISIBLE);
            this.plugin.fullAdCountDown.setVisibility(View.GONE);
        }
    }
}
