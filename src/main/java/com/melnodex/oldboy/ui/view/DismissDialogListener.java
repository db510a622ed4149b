/*
 * Confirm-button handler for the splash permission dialog: a click only dismisses the dialog it
 * was attached to.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.common.ui.view.CommonDialog;

/**
 * 对话框退出回调
 */
class DismissDialogListener implements CommonDialog.OnButtonClickListener {

    final SplashPermissionCallback callback;

    DismissDialogListener(SplashPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(CommonDialog commonDialogs) {
        commonDialogs.dismiss();
    }

}
