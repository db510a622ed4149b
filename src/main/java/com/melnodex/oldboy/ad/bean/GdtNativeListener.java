/*
 * Forwards ad events for one GdtNativeAdData: a click shows a toast saying a detail page or
 * third-party app will open, logs, runs click(null), whose performClick is empty here so only the
 * click callback fires, and then tells the ad's listener. Exposure is only logged; errors and
 * status changes are ignored.
 */
package com.melnodex.oldboy.ad.bean;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.base.log.Logger;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

class GdtNativeListener implements NativeADEventListener {
    final GdtNativeAdData adData;

    GdtNativeListener(GdtNativeAdData adData) {
        this.adData = adData;
    }

    @Override
    public void onADClicked() {
        ToastUtils.show("即将跳转详情页或者第三方应用");
        Logger.log(adData.tag, "gdt_click");
        adData.click(null);
        if (adData.listener != null) {
            adData.listener.onAdClick();
        }
    }

    @Override
    public void onADError(AdError adError) {

    }

    @Override
    public void onADExposed() {
        Logger.log(adData.tag, "gdt_show");
    }

    @Override
    public void onADStatusChanged() {

    }
}
