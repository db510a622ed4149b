/*
 * Handles interaction callbacks of the KsNativeAd behind a KsNativeAdData: a click runs the ad's
 * click with the clicked view and then shows a toast saying a detail page or third-party app will
 * open. The download-dialog callback returns false, and the show and tips-dialog callbacks do
 * nothing.
 */
package com.melnodex.oldboy.ad.bean;

import android.content.DialogInterface;
import android.view.View;

import com.melnodex.base.utils.ToastUtils;
import com.kwad.sdk.api.KsNativeAd;

class KsInteractionListener implements KsNativeAd.AdInteractionListener {
    final KsNativeAdData adData;

    KsInteractionListener(KsNativeAdData adData) {
        this.adData = adData;
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
        adData.click(view);
        ToastUtils.show("即将跳转详情页或者第三方应用");
    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {

    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }
}
