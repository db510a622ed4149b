package com.melnodex.oldboy.ui.view;

import com.melnodex.common.ui.view.CommonDialog;

/**
 * 对话框退出回调
 */
class DismissDialogListener implements CommonDialog.DismissListener {

    final SplashPermissionCallback callback;

    DismissDialogListener(SplashPermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Only closes the dialog that delivered the callback.
     */
    @Override
    public void onDismiss(CommonDialog commonDialogs) {
        commonDialogs.dismiss();
    }

}
