/*
 * Turns each animated integer into a pixel width for a text view and skips a null view.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.melnodex.common.utils.DensityUtils;

class TextWidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoAdView videoAdView;
    final TextView textView;
    TextWidthAnimatorListener(VideoAdView videoAdView0, TextView textView0){
        videoAdView =videoAdView0;
        textView =textView0;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int currentWidth = (Integer) animation.getAnimatedValue();
        // Scaled against 153 dp, so a value of 153 gives the full 153 dp and 70 gives about 70 dp,
        // truncated to whole pixels.
        double widthRatio = currentWidth * 1.0 / 153;
        if (textView != null)
            textView.setWidth((int) (DensityUtils.dp2px(153.0F) * widthRatio));
    }
}
