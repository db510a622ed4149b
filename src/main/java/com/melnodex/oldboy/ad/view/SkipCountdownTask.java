/*
 * Countdown listener that ticks the skip label of the portrait video ad view. It counts
 * skipElapsed up to skipSeconds, then switches the label to its clickable skip state and cancels
 * skipTimer. If skipSeconds already reaches the display duration, the first visible tick switches
 * to the skip state at once, and resumed keeps that from repeating.
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.oldboy.R;

import java.util.Locale;

/**
 * 每秒更新跳过按钮的倒计时，到达可跳过的时间后允许点击跳过。
 *
 */
class SkipCountdownTask implements CountDownHelper.CountDownListener {
    final PortraitVideoAdView view;

    SkipCountdownTask(PortraitVideoAdView adView) {
        this.view = adView;
    }

    @Override
    public void onTick() {
        if (view.skipText.getVisibility() == View.GONE) { // 跳过按钮已隐藏
            return;
        }
        // 可跳过的时间不小于广告展示时长
        if (view.skipSeconds >= view.duration&& !view.resumed) {
            view.skipText.setText("跳过");
            view.shrinkText(view.skipText);
            view.skipText.setTextColor(view.getResources().getColor(R.color.white));
            view.skipText.setBackgroundResource(R.drawable.video_ad_skip_bg);
            view.skipText.setOnClickListener(view);
            view.resumed = true;
        }

        // Once the label reads the skip text, the timer is cancelled and the tick ends before
        // skipElapsed is counted.
        if ("跳过".equals(view.skipText.getText().toString())) {
            view.skipTimer.cancel();
            return;
        }
        // For example, with skipSeconds 5, ticks with skipElapsed 0 to 4 show 5 down to 1 seconds,
        // and the tick with skipElapsed 5 switches to the skip state.
        if (view.skipElapsed < view.skipSeconds) { // 还没到可以跳过的时间
            view.skipText.setText(String.format(Locale.getDefault(), "%d秒跳过", view.skipSeconds -  view.skipElapsed));
        } else {
            view.skipText.setText("跳过");
            view.shrinkText(view.skipText);
            view.skipText.setTextColor(view.getResources().getColor(R.color.white));
            view.skipText.setBackgroundResource(R.drawable.video_ad_skip_bg);
            view.skipText.setOnClickListener(view);

            view.skipTimer.cancel();
        }
        // Counting after the label update makes the first tick show the full skipSeconds.
        view.skipElapsed++;
    }
}
