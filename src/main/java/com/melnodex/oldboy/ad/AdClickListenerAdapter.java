/*
 * Forwards a native ad's click callback to the owning GdtAdLoader, which records it as a click
 * status.
 */
package com.melnodex.oldboy.ad;

import com.melnodex.oldboy.ad.bean.NativeAdData;

/**
 * 广告点击回调适配器
 */
class AdClickListenerAdapter implements NativeAdData.AdClickCallback {

    final GdtAdLoader owner;
    AdClickListenerAdapter(GdtAdLoader ownerAd){
        owner = ownerAd;
    }

    @Override
    public void onAdClick() {
        owner.reportStatus("点击");
    }
}
