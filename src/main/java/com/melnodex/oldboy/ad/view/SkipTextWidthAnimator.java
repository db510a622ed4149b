/*
 * Animation update listener that sets the skip label's width as a share of 70dp.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.melnodex.common.utils.DensityUtils;

class SkipTextWidthAnimator implements ValueAnimator.AnimatorUpdateListener {
    final LoopStreamPicAdView loopView;
    final TextView textView;
    SkipTextWidthAnimator(LoopStreamPicAdView loopView, TextView textView) {
        this.loopView = loopView;
        this.textView = textView;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int currentValue = (Integer) animation.getAnimatedValue();
        // The animated value is read as steps out of 70, so a value of 35 gives a fraction of 0.5
        // and a width of 35dp in pixels.
        double mFraction = currentValue * 1.0 / 70;
        if (textView != null) textView.setWidth((int) ( DensityUtils.dp2px(70.0F)* mFraction));
    }
}
