/*
 * Dismisses the confirmation dialog and then opens the account-destroy screen, using the privacy
 * settings activity it was built with as the launch context.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.content.Context;

import com.melnodex.common.ui.view.CommonDialog;

class AccountDestroyConfirmListener implements CommonDialog.OnButtonClickListener {

    final PrivacySettingActivity activity;

    AccountDestroyConfirmListener(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CommonDialog dialog) {
        dialog.dismiss();
        AccountDestroyActivity.start((Context) activity);
    }
}
