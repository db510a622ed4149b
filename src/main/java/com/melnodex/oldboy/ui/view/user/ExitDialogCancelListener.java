package com.melnodex.oldboy.ui.view.user;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

/**
 * "取消" in the dialog shown when leaving an unfinished login: the user stays on the page.
 */
class ExitDialogCancelListener implements View.OnClickListener {
    final UserLoginFrg fragment;

    ExitDialogCancelListener(UserLoginFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.Ins_Analytics.sendEvent("login_exit_dialog", "cancel");
    }
}
