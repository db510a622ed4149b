/*
 * Per-tick countdown for PortraitVideoAdView that hides the ad at -1 or otherwise shows the
 * remaining seconds in clockText.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.base.utils.CountDownHelper;

import java.util.Locale;

class PortraitVideoCountdownListener implements CountDownHelper.CountDownListener {
    final PortraitVideoAdView videoView;
    PortraitVideoCountdownListener(PortraitVideoAdView videoView) {
        this.videoView = videoView;
    }
    @Override
    public void onTick() {
        // Decrementing before the check means a duration of 3 shows 2, 1 and 0, and the fourth
        // tick hides the ad.
        videoView.duration --;
        if (videoView.duration ==-1) {
            videoView.hideAd();
        } else {
            videoView.clockText.setText(String.format(Locale.getDefault(),"广告%d秒", videoView.duration));
        }
    }
}
