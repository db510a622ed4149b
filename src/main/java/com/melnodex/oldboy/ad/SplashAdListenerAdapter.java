/*
 * Relays splash ad events from the SDK to an optional AdEventListener and records them as statuses
 * on the owning GdtAdLoader. Dismiss and tick events only reach the listener. Present, click,
 * failure and load also report a status, and exposure is ignored.
 */
package com.melnodex.oldboy.ad;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.ad.utils.ApkInfoHelper;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 开屏广告回调适配器
 */
class SplashAdListenerAdapter implements SplashADListener {
    final GdtAdLoader adHolder;
    final AdEventListener callback;
    SplashAdListenerAdapter(GdtAdLoader ownerAd, AdEventListener statusCallback){
        adHolder = ownerAd;
        callback = statusCallback;
    }
    @Override
    public void onADDismissed() {
        if(callback!=null) callback.onAdDismissed();
    }

    @Override
    public void onNoAD(AdError adError) {
        // The error message is reported to the owner only when a listener was supplied, while the
        // failure status below is reported in every case.
        if(callback!=null){
            Logger.log("GDTAdUtilV2", "error==="+adError.getErrorMsg());
            callback.onAdFailed("no ad" +adError.getErrorMsg());
            adHolder.reportError(adError.getErrorMsg());
        }
        adHolder.reportStatus("失败");
    }

    @Override
    public void onADPresent() {
        if(callback!=null) callback.onAdPresent();
        adHolder.reportStatus("展示");
    }

    @Override
    public void onADClicked() {
        if(callback!=null) callback.onAdClick();
        adHolder.reportStatus("点击");
    }

    @Override
    public void onADTick(long l) {
        if(callback!=null) callback.onTick(l);
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long l) {
        // Relies on the owner's splashAd already being assigned when the SDK reports the load.
        adHolder.splashAd.setDownloadConfirmListener(ApkInfoHelper.DOWNLOAD_CONFIRM_LISTENER);
        adHolder.reportStatus("成功");
    }
}
