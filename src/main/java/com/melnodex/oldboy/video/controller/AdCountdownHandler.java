/*
 * Handles three message codes for PortraitVideoController: one hides the portrait layout, one
 * hides the lock icon when it is visible, and one steps an ad countdown that updates two text
 * views and, at zero, pauses playback and shows an interstitial ad.
 */
package com.melnodex.oldboy.video.controller;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.InterstitialAdController;

class AdCountdownHandler extends Handler {
    final PortraitVideoController controller;

    AdCountdownHandler(PortraitVideoController portraitVideoController) {
        this.controller = portraitVideoController;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 100003: {
                controller.portraitLayout.setVisibility(View.GONE);
                break;
            }
            case 100002: {
                if (controller.lockImageView != null && controller.lockImageView.getVisibility() == View.VISIBLE) {
                    controller.lockImageView.setVisibility(View.GONE);
                }
                break;
            }
            case 100001: {
                // Starting from 10, the tenth 100001 message brings the count to 0 and triggers
                // the ad.
                --this.controller.adCountDown;
                Spanned spanned = Html.fromHtml(this.controller.activity.getResources().getString(R.string.ad_count_down, this.controller.adCountDown + ""));
                this.controller.fullAdCountDownTv.setText(spanned);
                this.controller.smallAdCountDownTv.setText(spanned);
                if (this.controller.adCountDown <= 0) {
                    // Resetting to 10 readies the next countdown, and breaking here without
                    // re-sending ends the message chain.
                    this.controller.adCountDown = 10;
                    this.controller.fullAdCountDownTv.setVisibility(View.GONE);
                    this.controller.smallAdCountDownTv.setVisibility(View.GONE);
                    if (this.controller.playerListener != null && this.controller.playerListener.isPlaying()) {
                        this.controller.playerListener.pausePlayback();
                    }
                    InterstitialAdController.getInstance().showVideoInsertAd(this.controller);
                    break;
                }
                // Each message schedules the next one a second later, so the countdown lasts only
                // while this chain continues.
                this.controller.handler.sendEmptyMessageDelayed(100001, 1000L);
                break;
            }
        }
    }
}
