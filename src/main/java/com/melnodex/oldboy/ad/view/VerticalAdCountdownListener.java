/*
 * Countdown listener for the vertical video ad view that decrements its status each tick. When
 * status reaches exactly -1, it marks the view closed, posts a VerticalAdCloseEvent, and cancels
 * and clears the timer.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.VerticalAdCloseEvent;

class VerticalAdCountdownListener implements CountDownHelper.CountDownListener {
    final VerticalVideoAdView view;

    VerticalAdCountdownListener(VerticalVideoAdView videoAdView) {
        this.view = videoAdView;
    }

    @Override
    public void onTick() {
        --view.status;
        // For example, status 2 closes on the third tick. Nulling the timer leaves the view with
        // no timer reference after closing.
        if (view.status == -1) {
            view.closed = true;
            EventBus.post(new VerticalAdCloseEvent());
            if (null != view.timer) {
                view.timer.cancel();
                view.timer = null;
            }
        }
    }
}
