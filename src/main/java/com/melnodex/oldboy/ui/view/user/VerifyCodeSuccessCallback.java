package com.melnodex.oldboy.ui.view.user;

import android.text.TextUtils;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

import org.json.JSONObject;

/**
 * The verification code was sent: the phone it went to is kept, so that login can check the
 * number was not changed in between.
 */
class VerifyCodeSuccessCallback implements HttpCallbacks.ResultCallback<JSONObject> {
    final UserLoginFrg fragment;
    final String phone;

    VerifyCodeSuccessCallback(UserLoginFrg fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onSuccess(JSONObject result) {
        String msg = result == null ? "" : result.optString("msg", "");
        ToastUtils.show(TextUtils.isEmpty(msg) ? "验证码发送成功" : msg);
        fragment.requestedPhone = phone;
        UmengAnalytics.Ins_Analytics.sendEvent("login_page_event", "get_code_success");
        if (fragment.codeEdit != null) {
            fragment.codeEdit.requestFocus();
        }
    }

    @Override
    public void onEmpty() {
    }
}
