/*
 * Countdown listener for the video ad view that lowers countdownSeconds each tick and shows it in
 * activeText. Once it passes zero, it clears isShowing and closes the view.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.base.utils.CountDownHelper;

import java.util.Locale;

class VideoAdCountdownListener implements CountDownHelper.CountDownListener {
    final VideoAdView view;

    VideoAdCountdownListener(VideoAdView adView) {
        this.view = adView;
    }

    @Override
    public void onTick() {
        view.countdownSeconds--;
        // For example, countdownSeconds 3 shows 2, 1 and 0 seconds on the first three ticks and
        // closes on the fourth.
        if (view.countdownSeconds == -1) {
            view.isShowing = false;
            view.close();
        } else {
            view.activeText.setText(String.format(Locale.getDefault(), "广告倒计时%d秒", view.countdownSeconds));
        }
    }
}
