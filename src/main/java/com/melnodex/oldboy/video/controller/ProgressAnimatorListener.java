/*
 * Copies each animated integer straight into the plugin's loadingSeekBar progress, so the bar
 * follows whatever range and timing the animator is given.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.ValueAnimator;

class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoPlayerPlugin plugin;

    ProgressAnimatorListener(VideoPlayerPlugin videoPlayerPlugin) {
        this.plugin = videoPlayerPlugin;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int n = (Integer) valueAnimator.getAnimatedValue();
        this.plugin.loadingSeekBar.setProgress(n);
    }
}
