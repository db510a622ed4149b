package com.melnodex.oldboy.ui.view.user;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.oldboy.R;

/**
 * One second of the resend countdown on the login page: the button shows the seconds left and
 * becomes "获取验证码" again when they are used up.
 */
class CountDownTickListener implements CountDownHelper.CountDownListener {
    final UserLoginFrg fragment;

    CountDownTickListener(UserLoginFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick() {
        if (fragment.getCodeView == null) {
            return;
        }
        if (fragment.countDown == -1) {
            fragment.getCodeView.setText("获取验证码");
            fragment.getCodeView.setTextColor(fragment.getResources().getColor(R.color.theme_color));
            if (fragment.countDownHelper != null) {
                fragment.countDownHelper.stop();
            }
        } else {
            fragment.getCodeView.setTextColor(fragment.getResources().getColor(R.color.gray));
            fragment.getCodeView.setText(fragment.countDown + "秒");
        }
        fragment.countDown--;
    }
}
