/*
 * Handles a failed bind request by resetting the fragment's get-code view to its idle look and
 * showing an error tip.
 */
package com.melnodex.oldboy.ui.view.phoneverification;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class BindErrorCallback implements HttpCallbacks.ErrorCallback {
    final PhoneVerifyFragment fragment;
    BindErrorCallback(PhoneVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpError error) {
        fragment.getCodeView.setText("获取验证码");
        fragment.getCodeView.setTextColor(fragment.getResources().getColor(R.color.theme_color));
        fragment.getCodeView.setBackgroundResource(R.drawable.btn_get_verify_code_bg);
        // The fragment's onDestroy nulls the timer, so an error arriving after teardown skips the
        // stop.
        if (fragment.countDownTimer != null) {
            fragment.countDownTimer.stop();
        }
        ToastUtils.showTip("验证失败，请稍后在试");
    }
}
