package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.common.ui.view.CommonDialog;

/**
 * Cancel in the account destroy dialog; it only closes the dialog.
 */
class DestroyDialogCancelListener implements CommonDialog.OnButtonClickListener {
    final AccountDestroyFragment fragment;

    DestroyDialogCancelListener(AccountDestroyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(CommonDialog dialog) {
        dialog.dismiss();
    }
}
