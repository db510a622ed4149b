/*
 * Dialog button listener whose click only dismisses the dialog. Cancelling therefore closes it and
 * leaves the account settings screen unchanged.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.common.ui.view.CommonDialog;

class AccountCancelClickListener implements CommonDialog.OnButtonClickListener {
    final AccountSettingFragment settingFragment;

    AccountCancelClickListener(AccountSettingFragment accountSettingFragment) {
        this.settingFragment = accountSettingFragment;
    }

    @Override
    public void onClick(CommonDialog dialog) {
        dialog.dismiss();
    }
}
