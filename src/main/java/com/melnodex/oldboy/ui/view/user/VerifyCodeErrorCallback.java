/*
 * Runs when the verification-code request fails: it stops the fragment's countdown, puts the
 * get-code button back to its first label in the theme colour, and shows a tip with the error's
 * message or a fixed fallback text.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

import com.melnodex.common.utils.StringUtils;

/**
 * The code could not be sent: the countdown stops and the button can be used again.
 */
class VerifyCodeErrorCallback implements HttpCallbacks.ErrorCallback {
    final UserLoginFrg fragment;

    VerifyCodeErrorCallback(UserLoginFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpError error) {
        // Both fragment fields are checked first, so an unset helper or button is skipped.
        if (fragment.countDownHelper != null) {
            fragment.countDownHelper.stop();
        }
        if (fragment.getCodeView != null) {
            fragment.getCodeView.setText("获取验证码");
            fragment.getCodeView.setTextColor(fragment.getResources().getColor(R.color.theme_color));
        }
        // An empty message from the error falls back to the fixed retry text.
        ToastUtils.showTip(StringUtils.isEmpty(error.message) ? "验证码发送失败，请重试" : error.message);
    }
}
