package com.melnodex.oldboy.video.controller;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.InterstitialAdController;

/**
 * The timers of the landscape player's controls: 100002 hides the lock icon, 100001 is the
 * one-second countdown before the insert ad, which reposts itself until it reaches zero.
 */
class ControlsHandler extends Handler {

    final VideoPlayerPlugin plugin;

    ControlsHandler(VideoPlayerPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100002:
                if (plugin.lockImageView != null && plugin.lockImageView.getVisibility() == View.VISIBLE) {
                    plugin.lockImageView.setVisibility(View.GONE);
                }
                break;
            case 100001: {
                --plugin.adCountdown;
                Spanned spanned = Html.fromHtml(plugin.activity.getResources().getString(R.string.ad_count_down, plugin.adCountdown + ""));
                plugin.fullAdCountDown.setText(spanned);
                plugin.smallAdCountDown.setText(spanned);
                // At zero the count goes back to 10, the labels hide, the video pauses and the
                // insert ad shows.
                if (plugin.adCountdown <= 0) {
                    plugin.adCountdown = 10;
                    plugin.fullAdCountDown.setVisibility(View.GONE);
                    plugin.smallAdCountDown.setVisibility(View.GONE);
                    if (plugin.player != null && plugin.player.isPlaying()) {
                        plugin.player.pause();
                    }
                    InterstitialAdController.getInstance().showVideoInsertAd(plugin);
                    break;
                }
                sendEmptyMessageDelayed(100001, 1000L);
                break;
            }
        }
    }
}
