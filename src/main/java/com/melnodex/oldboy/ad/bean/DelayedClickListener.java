/*
 * Click listener for BaiduNativeAdData: shows a toast saying a detail page or third-party app will
 * open, then after 500 ms, posted on the target view, runs the ad's click with the clicked view.
 */
package com.melnodex.oldboy.ad.bean;

import android.view.View;

import com.melnodex.base.utils.ToastUtils;

class DelayedClickListener implements View.OnClickListener {
    final BaiduNativeAdData adData;
    final View targetView;

    DelayedClickListener(BaiduNativeAdData adData, View targetView) {
        this.adData = adData;
        this.targetView = targetView;
    }

    @Override
    public void onClick(final View view) {
        ToastUtils.show("即将跳转详情页或者第三方应用");
        targetView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adData.click(view);
            }
        }, 500);
    }
}
