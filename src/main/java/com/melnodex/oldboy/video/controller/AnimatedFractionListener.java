/*
 * Converts each animated integer height into a fraction of endHeight and passes it to
 * applyVideoLayout, so 300 of 600 gives 0.5.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.ValueAnimator;

class AnimatedFractionListener implements ValueAnimator.AnimatorUpdateListener {
    final int endHeight;
    final PortraitVideoController controller;

    AnimatedFractionListener(PortraitVideoController portraitVideoController, int n) {
        this.controller = portraitVideoController;
        this.endHeight = n;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        double value = (Integer) valueAnimator.getAnimatedValue();
        Double.isNaN(value);
        double end = this.endHeight;
        Double.isNaN(end);
        // Double division means an endHeight of 0 yields Infinity or NaN rather than an exception.
        double fraction = value * 1.0 / end;
        this.controller.applyVideoLayout(fraction);
    }
}
