/*
 * Dialog button listener that keeps a VideoAdView reference but takes no action when it is
 * clicked.
 */
package com.melnodex.oldboy.ad.view;

import android.content.DialogInterface;

class VideoAdCancelListener implements DialogInterface.OnClickListener {

    final VideoAdView owner;

    VideoAdCancelListener(VideoAdView adView) {
        owner = adView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // DO NOTHING.
    }
}
