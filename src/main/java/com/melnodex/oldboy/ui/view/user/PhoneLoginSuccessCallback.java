/*
 * Handles a completed login request: on success it saves the user and moves on, and on failure it
 * shows a message and stays.
 */
package com.melnodex.oldboy.ui.view.user;

import android.app.Activity;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.parser.UserResponseParser;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.message.LoginEvent;
import com.melnodex.oldboy.event.model.RefreshEvent;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.LoadingDialog;

import com.melnodex.common.utils.StringUtils;

/**
 * The login reply (phone number, WeChat or QQ): the user is stored and LoginEvent goes out (the
 * community tabs are built again), the screens that show the user reload, and the login page
 * closes; an upload login goes on to the upload page.
 */
class PhoneLoginSuccessCallback implements HttpCallbacks.ResultCallback<String> {
    final UserLoginFrg fragment;
    final String from;

    PhoneLoginSuccessCallback(UserLoginFrg fragment, String from) {
        this.fragment = fragment;
        this.from = from;
    }

    @Override
    public void onSuccess(String json) {
        // The dialog is closed first, so it goes away on both the failure path and the success
        // path.
        LoadingDialog.dismiss();
        BaseResponse<UserBean> response = UserResponseParser.getInstance().parseUserResponse(json);
        // A reply that cannot be parsed, is marked as failed or has no user data counts as a
        // failed login.
        if (response == null || !response.isSuccess() || response.getData() == null) {
            String msg = response == null ? null : response.getMsg();
            ToastUtils.show(StringUtils.isEmpty(msg) ? "登录失败" : msg);
            // The analytics event records which login method failed.
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_LOGIN_SERVER_FAILED", from);
            return;
        }
        // The user is saved before any event is posted.
        UserManager.getInstance().saveUser(response.getData());
        EventBus.post(new LoginEvent());
        // This flag on the fragment marks the login as done.
        fragment.isLoginFinished = true;
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_LOGIN_SERVER_OK", from);
        ToastUtils.show("登录成功");
        EventBus.post(new RefreshEvent(true));

        Activity host = fragment.getHostActivity();
        // The upload page is started before the login page closes, using the same host activity.
        if (fragment.isOpenUpload) {
            UploadActivity.start(host);
        }
        // Inside MainActivity the login page is navigated back from. In any other host the
        // fragment closes its page.
        if (host instanceof MainActivity) {
            NavigationUtils.goBack(host);
        } else {
            fragment.finishPage();
        }
    }

    @Override
    public void onEmpty() {
    }
}
