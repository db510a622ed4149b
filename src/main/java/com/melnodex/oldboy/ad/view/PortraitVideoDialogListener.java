/*
 * Dialog button listener tied to a PortraitVideoAdView, whose onClick body is empty for every
 * button.
 */
package com.melnodex.oldboy.ad.view;

import android.content.DialogInterface;

class PortraitVideoDialogListener implements DialogInterface.OnClickListener {
    final PortraitVideoAdView videoView;
    PortraitVideoDialogListener(PortraitVideoAdView videoView) {
        this.videoView = videoView;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
