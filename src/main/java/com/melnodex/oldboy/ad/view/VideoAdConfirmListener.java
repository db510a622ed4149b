/*
 * Dialog button listener that, when pressed, sends its VideoAdView to the app market through
 * jumpToAppMarket.
 */
package com.melnodex.oldboy.ad.view;

import android.content.DialogInterface;

class VideoAdConfirmListener implements DialogInterface.OnClickListener {

    final VideoAdView owner;

    VideoAdConfirmListener(VideoAdView adView) {
        owner = adView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.jumpToAppMarket();
    }
}
