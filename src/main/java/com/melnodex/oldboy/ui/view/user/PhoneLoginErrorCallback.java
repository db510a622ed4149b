/*
 * Closes the loading dialog and shows why the login failed.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.ui.widget.LoadingDialog;

import com.melnodex.common.utils.StringUtils;

/**
 * The login request failed; the page stays open for another try.
 */
class PhoneLoginErrorCallback implements HttpCallbacks.ErrorCallback {
    final UserLoginFrg fragment;

    PhoneLoginErrorCallback(UserLoginFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpError error) {
        // This closes the loading dialog that was shown while the login request ran.
        LoadingDialog.dismiss();
        // An empty server message is replaced by a general retry text.
        ToastUtils.show(StringUtils.isEmpty(error.message) ? "登录失败，请稍后重试" : error.message);
    }
}
