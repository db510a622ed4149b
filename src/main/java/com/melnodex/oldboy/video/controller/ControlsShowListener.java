/*
 * Runs when the show animation of the portrait controls ends. It marks the controls visible, sets
 * screenMode to 1, starts the auto-hide timer and, during an ad countdown, moves the countdown
 * back to the small label.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ControlsShowListener extends AnimatorListenerAdapter {

    final PortraitVideoController controller;

    ControlsShowListener(PortraitVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.setControlsVisible(true);
        controller.screenMode = 1; //全屏bottom_control展开成功
        // The timer starts only after the animation ends, so the hide delay counts from the moment
        // the controls are fully shown.
        controller.startHideTimer();
        if (controller.adCountDown != 10 && controller.adCountDown != 0) {
            controller.smallAdCountDownTv.setVisibility(View.VISIBLE);
            controller.fullAdCountDownTv.setVisibility(View.GONE);
        }
    }
}
