/*
 * Runs when the hide animation of the portrait controls ends. It sets screenMode to 0 and, while
 * an ad countdown is running, moves that countdown from the small label to the full-screen one.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ControlsHideListener extends AnimatorListenerAdapter {

    final PortraitVideoController controller;

    ControlsHideListener(PortraitVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.screenMode = 0; //收起成功
        //广告倒计时进行中时, 切换倒计时的显示位置
        if (controller.adCountDown != 10 && controller.adCountDown != 0) {
            // Reached only when adCountDown is neither 10 nor 0, so at those two values the labels
            // stay as they were.
            controller.smallAdCountDownTv.setVisibility(View.GONE);
            controller.fullAdCountDownTv.setVisibility(View.VISIBLE);
        }
    }
}
