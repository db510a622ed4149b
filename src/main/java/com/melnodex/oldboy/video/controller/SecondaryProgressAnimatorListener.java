/*
 * Does the same for the portrait controller: each animated integer becomes the loadingSeekBar's
 * progress through setProgress.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.ValueAnimator;

class SecondaryProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final PortraitVideoController controller;

    SecondaryProgressAnimatorListener(PortraitVideoController portraitVideoController) {
        this.controller = portraitVideoController;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int n = (Integer) valueAnimator.getAnimatedValue();
        this.controller.loadingSeekBar.setProgress(n);
    }
}
