/*
 * Tick handler for the next-video countdown. Each tick lowers nextCountDown and shows the new
 * value in the tip; the first tick that finds it at zero or below stops nextTimer and asks
 * playerListener to play the next item.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.base.utils.CountDownHelper;

class CountdownListener implements CountDownHelper.CountDownListener {

    final PortraitVideoController controller;

    CountdownListener(PortraitVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onTick(CountDownHelper timer) {
        // Starting from 5, the tip reads 4 down to 0 over five ticks, and the sixth tick triggers
        // autoplay.
        if (controller.nextCountDown <= 0) {
            controller.nextTimer.stop();
            if (controller.playerListener != null)
                controller.playerListener.autoPlayNext();
        } else {
            controller.nextCountDown--;
            controller.playNextTipTv
                    .setText(controller.nextCountDown + "秒后自动播放下一首");
        }
    }
}
