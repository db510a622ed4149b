/*
 * Button handler that only closes the dialog it is given.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.common.ui.view.CommonDialog;

class PrivacyDismissListener implements CommonDialog.OnButtonClickListener {
    final PrivacySettingActivity activity;

    PrivacyDismissListener(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CommonDialog dialog) {
        dialog.dismiss();
    }
}
