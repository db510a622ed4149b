/*
 * Animator update listener that sets a text view's width to a fraction of 70dp, taken as the
 * animated integer out of 70.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.melnodex.common.utils.DensityUtils;

class WidthAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final PortraitVideoAdView view;
    final TextView textView;

    WidthAnimationListener(PortraitVideoAdView adView, TextView textView) {
        this.view = adView;
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be an Integer, or the cast throws. For example, value 35 gives
        // 0.5, and where 70dp is 210px the width becomes 105px.
        double percent = (int) animation.getAnimatedValue() * 1.0 / 70;

        if (null != textView) {
            textView.setWidth((int) (DensityUtils.dp2px(70) * percent));
        }
    }
}
