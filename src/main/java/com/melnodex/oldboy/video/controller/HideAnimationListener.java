/*
 * When the hide animation ends, sets controlState to 0, the value ShowAnimationListener replaces
 * with 1, and, unless adCountdown is 10 or 0, shows the full-screen ad countdown in place of the
 * small one.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimationListener
extends AnimatorListenerAdapter {
    final VideoPlayerPlugin plugin;

    HideAnimationListener(VideoPlayerPlugin videoPlayerPlugin) {
        this.plugin = videoPlayerPlugin;
    }

    public void onAnimationEnd(Animator animator) {
        this.plugin.controlState = 0;
        if (this.plugin.adCountdown != 10 && this.plugin.adCountdown != 0) {
            this.plugin.smallAdCountDown.setVisibility(View.GONE);
            this.plugin.fullAdCountDown.setVisibility(View.VISIBLE);
        }
    }
}
