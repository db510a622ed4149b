package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.module.dialog.CustomAlertDialog;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

/**
 * "取消" in the leave-upload dialog: the user stays on the upload page.
 */
class CancelClickListener implements CustomAlertDialog.ButtonClickListener {
    final UploadFrg fragment;

    CancelClickListener(UploadFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(CustomAlertDialog dialog) {
        dialog.dismiss();
        UmengAnalytics.Ins_Analytics.sendEvent("event_upload_page", "back_dialog_no");
    }
}
