/*
 * Negative-button handler for the always-deny permission dialog built by
 * SplashPermissionListener2; it dismisses the dialog without starting the splash countdown.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.common.ui.view.CommonDialog;

class PermissionDialogDismissListener implements CommonDialog.OnButtonClickListener {
    final SplashPermissionListener2 host;
    PermissionDialogDismissListener(SplashPermissionListener2 host) { this.host = host; }

    @Override
    public void onClick(CommonDialog dialog) {
        dialog.dismiss();
    }
}
