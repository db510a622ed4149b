/*
 * Does the same fraction step for VideoPlayerPlugin: each animated integer is divided by
 * endHeight, so 150 of 600 gives 0.25, and the result goes to animateLayout; an endHeight of 0
 * gives Infinity or NaN.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.ValueAnimator;

class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final int endHeight;
    final VideoPlayerPlugin plugin;

    FractionUpdateListener(VideoPlayerPlugin videoPlayerPlugin, int n) {
        this.plugin = videoPlayerPlugin;
        this.endHeight = n;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        double value = (Integer) valueAnimator.getAnimatedValue();
        Double.isNaN(value);
        double end = this.endHeight;
        Double.isNaN(end);
        double fraction = value * 1.0 / end;
        this.plugin.animateLayout(fraction);
    }
}
