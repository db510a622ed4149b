package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.ui.widget.CommonDialog;

/**
 * Dialog cancel handler; it only dismisses the dialog.
 */
class AccountCancelClickListener implements CommonDialog.OnDialogClickListener {
    final AccountSettingFragment settingFragment;

    AccountCancelClickListener(AccountSettingFragment accountSettingFragment) {
        this.settingFragment = accountSettingFragment;
    }

    @Override
    public void onClick(CommonDialog dialog) {
        dialog.dismiss();
    }
}
