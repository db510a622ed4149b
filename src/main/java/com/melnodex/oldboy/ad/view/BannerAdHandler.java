/*
 * Dispatches Handler messages for a banner ad view. Message code 1 asks AdManager to show banner
 * stream ads, and code 2 re-shows the owner's banner in its activity; any other code is ignored.
 */
package com.melnodex.oldboy.ad.view;

import android.os.Handler;
import android.os.Message;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.AdManager;

class BannerAdHandler extends Handler {

    final BannerAdViewV2 owner;

    BannerAdHandler(BannerAdViewV2 adView) {
        owner = adView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                AdManager.getInstance().showBannerStreamAds();
                break;
            case 2:
                // A code-2 message that arrives while App reports the app is not in the foreground
                // is dropped and does not show the banner.
                if (App.getInstance().isForeground()) {
                    owner.showBanner(owner.activity);
                }
                break;
            default:
                break;
        }
    }
}
