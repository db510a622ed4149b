package com.melnodex.oldboy.ui.view.user;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

/**
 * "确定" in the dialog shown when leaving an unfinished login: the page closes.
 */
class ExitDialogConfirmListener implements View.OnClickListener {
    final UserLoginFrg fragment;

    ExitDialogConfirmListener(UserLoginFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.Ins_Analytics.sendEvent("login_exit_dialog", "confirm");
        fragment.finishPage();
    }
}
