/*
 * Dialog button listener for the account settings screen. A click first dismisses the dialog, then
 * builds a new AccountDestroyFragment on each click and shows it through NavigationUtils under the
 * tag "AccountDestroyFragment".
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.common.ui.view.CommonDialog;

class AccountDestroyClickListener implements CommonDialog.OnButtonClickListener {
    final AccountSettingFragment settingFragment;

    AccountDestroyClickListener(AccountSettingFragment accountSettingFragment) {
        this.settingFragment = accountSettingFragment;
    }

    @Override
    public void onClick(CommonDialog dialog) {
        dialog.dismiss();
        NavigationUtils.showFragment(new AccountDestroyFragment(), "AccountDestroyFragment");
    }
}
