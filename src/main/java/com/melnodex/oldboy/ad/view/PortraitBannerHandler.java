/*
 * Message handler for PortraitBannerAdView that dispatches on msg.what. Code 1 asks AdManager to
 * show the portrait video banner ad, and code 2 shows the banner for the view's activity.
 */
package com.melnodex.oldboy.ad.view;

import android.os.Handler;
import android.os.Message;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.AdManager;

class PortraitBannerHandler extends Handler {
    final PortraitBannerAdView bannerView;
    PortraitBannerHandler(PortraitBannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                AdManager.getInstance().showPortraitVideoBannerAd();
                break;
            case 2:
                // The banner is shown only while the app is in the foreground, and otherwise the
                // message is dropped.
                if (App.getInstance().isForeground()) {
                    bannerView.showForActivity(bannerView.activity);
                }
                break;
        }
    }
}
