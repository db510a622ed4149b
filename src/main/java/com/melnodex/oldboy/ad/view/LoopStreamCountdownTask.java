/*
 * Per-second tick for LoopStreamPicAdView. It reloads the ad at intervals, shows the remaining
 * seconds in countDownText and turns the skip label into a clickable "跳过". All state lives in the
 * view's fields, which each tick reads and changes.
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.oldboy.R;

import java.util.Locale;

class LoopStreamCountdownTask implements CountDownHelper.CountDownListener {
    final LoopStreamPicAdView loopView;
    LoopStreamCountdownTask(LoopStreamPicAdView loopView) {
        this.loopView = loopView;
    }
    @Override
    public void onTick() {
        // With repeatCount 5 and intervalSeconds 2, loads happen at the first two multiples of 5
        // only.
        if (loopView.totalDuration% loopView.repeatCount ==0) {
            loopView.remainingLoops ++;
            if (loopView.remainingLoops <= loopView.intervalSeconds)
                loopView.loadAd();
        }
        // Reaching -1 dismisses the view, and the counters are still decremented and incremented
        // afterwards.
        if (loopView.totalDuration ==-1) {
            loopView.dismiss();
        } else {
            // While the countdown is hidden, only totalDuration moves, so loopCounter and the skip
            // label stay frozen.
            if (loopView.countDownText.getVisibility() == View.GONE) {
                loopView.totalDuration--;
                return;
            }
            loopView.countDownText.setText(String.format(Locale.getDefault(),"%d秒", loopView.totalDuration));
            // pendingClose ensures this setup runs once.
            if (loopView.skipDelay >= loopView.loopDuration ) {
                if (!loopView.pendingClose) {
                    loopView.skipText.setText("跳过");
                    loopView.animateWidth(loopView.skipText);
                    loopView.skipText.setTextColor(loopView.getResources().getColor(R.color.white));
                    loopView.skipText.setBackgroundResource(R.drawable.video_ad_skip_bg);
                    loopView.skipText.setOnClickListener(loopView);
                    loopView.pendingClose = true;
                }
            }
            if ("跳过".equals(loopView.skipText.getText().toString())) {
                loopView.totalDuration--;
                return;
            }
            // With skipDelay 5 and loopCounter 2, the label reads "3秒跳过".
            if (loopView.loopCounter < loopView.skipDelay ) {
                loopView.skipText.setText(String.format(Locale.getDefault(),"%d秒跳过", loopView.skipDelay - loopView.loopCounter));
            } else {
                loopView.skipText.setText("跳过");
                loopView.animateWidth(loopView.skipText);
                loopView.skipText.setTextColor(loopView.getResources().getColor(R.color.white));
                loopView.skipText.setBackgroundResource(R.drawable.video_ad_skip_bg);
                loopView.skipText.setOnClickListener(loopView);
            }
        }
        loopView.totalDuration--;
        loopView.loopCounter++;
    }
}
