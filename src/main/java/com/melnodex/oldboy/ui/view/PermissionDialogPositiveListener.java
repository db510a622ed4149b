/*
 * Positive-button handler for the same permission dialog; it reaches SplashActivity through the
 * host listener's activity field and starts the splash countdown.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.common.ui.view.CommonDialog;

class PermissionDialogPositiveListener implements CommonDialog.OnButtonClickListener {
    final SplashPermissionListener2 host;
    PermissionDialogPositiveListener(SplashPermissionListener2 host) { this.host = host; }

    @Override
    public void onClick(CommonDialog commonDialog) {
        host.activity.startCountdown();
    }
}
