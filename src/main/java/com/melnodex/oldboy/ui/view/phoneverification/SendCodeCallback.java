/*
 * Handles the server reply to a send-code request. A code of 200 or 0 counts as success: it shows
 * the server message or a default tip, records the phone on the fragment and moves focus to the
 * code field. Any other code shows only the message, if there is one.
 */
package com.melnodex.oldboy.ui.view.phoneverification;

import android.text.TextUtils;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeCallback implements HttpCallbacks.ResultCallback<JSONObject> {
    final PhoneVerifyFragment fragment;
    final String phone;
    SendCodeCallback(PhoneVerifyFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onSuccess(JSONObject result) {
        String msg = "";
        // A missing code field leaves -1 and takes the failure branch; a missing msg alone still
        // succeeds with the default tip.
        int code = -1;
        try {
            code = result.getInt("code");
            msg = result.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (code == 200 || code == 0) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
            } else {
                ToastUtils.show("验证码发送成功");
            }
            fragment.sentPhone = phone;
            UmengAnalytics.Ins_Analytics.sendEvent("send_verify_code_success");
            UmengAnalytics.Ins_Analytics.sendEvent("phone_verify_page_show", "get_code_success");
            fragment.codeEdit.requestFocus();
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
            }
        }
    }

    @Override
    public void onEmpty() {

    }
}
