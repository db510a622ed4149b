/*
 * Completes a successful bind: it stores the phone the code was sent to as the user's phone, marks
 * the number verified in preferences, announces the binding on the event bus and closes the host
 * activity.
 */
package com.melnodex.oldboy.ui.view.phoneverification;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.message.PhoneBoundEvent;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.widget.LoadingDialog;

import org.json.JSONObject;

class BindSuccessCallback implements HttpCallbacks.ResultCallback<JSONObject> {
    final PhoneVerifyFragment fragment;
    BindSuccessCallback(PhoneVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        LoadingDialog.dismiss();
        ToastUtils.showTip("绑定成功");
        UserManager.getInstance().setPhone(fragment.sentPhone);
        AppPrefs.setVerifyPhoneNumber(true);
        EventBus.post(new PhoneBoundEvent());
        // Set before finish so the fragment's onDestroy sees it and does not save countdown state
        // for resuming.
        fragment.bound = true;
        fragment.getHostActivity().finish();
        UmengAnalytics.Ins_Analytics.sendEvent("phone_verify_success");
        UmengAnalytics.Ins_Analytics.sendEvent("phone_verify_page_show", "bind_success");
    }

    @Override
    public void onEmpty() {

    }
}
