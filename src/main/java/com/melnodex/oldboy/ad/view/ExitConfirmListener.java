/*
 * Dialog click listener that calls openAppMarket on the portrait video ad view it holds, whatever
 * button index it is given.
 */
package com.melnodex.oldboy.ad.view;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final PortraitVideoAdView view;

    ExitConfirmListener(PortraitVideoAdView adView) {
        this.view = adView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.openAppMarket();
    }
}
