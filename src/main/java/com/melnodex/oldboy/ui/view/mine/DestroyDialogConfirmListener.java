/*
 * Closes the account once the user confirms in the dialog. The dialog is dismissed and a progress
 * indicator is shown before the asynchronous GET starts. Both the success path and the error path
 * dismiss that indicator again. On success the local login is cleared, RefreshAllEvent is posted
 * and the user leaves this screen. On failure the user stays on the screen and sees a toast.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.app.Activity;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.ui.view.CommonDialog;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.RefreshAllEvent;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

import org.json.JSONObject;

import com.melnodex.common.utils.StringUtils;

/**
 * Confirm in the account destroy dialog: sends close_account. On success the user is logged out,
 * every screen that shows the user reloads, and the destroy screen closes.
 */
class DestroyDialogConfirmListener implements CommonDialog.OnButtonClickListener {
    final AccountDestroyFragment fragment;

    DestroyDialogConfirmListener(AccountDestroyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(CommonDialog dialog) {
        dialog.dismiss();
        fragment.showProgress();
        RequestFactory.newJsonRequest().asyncGet(ApiEndpoints.getCloseAccountRequest(),
                new HttpCallbacks.ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        fragment.dismissProgress();
                        // A null reply, or a missing or empty msg field, falls back to the fixed
                        // text on the next line. A non-empty server msg is shown as it is.
                        String msg = json == null ? "" : json.optString("msg", "");
                        ToastUtils.show(StringUtils.isEmpty(msg) ? "账号已注销" : msg);
                        // The logout runs before the event is posted, so screens that reload on
                        // RefreshAllEvent read an already logged-out user.
                        UserManager.getInstance().logout();
                        EventBus.post(new RefreshAllEvent());
                        Activity host = fragment.getHostActivity();
                        // When the host is its own AccountDestroyActivity, the whole activity is
                        // finished. In any other host, only this page is popped through
                        // NavigationUtils.
                        if (host instanceof AccountDestroyActivity) {
                            host.finish();
                        } else {
                            NavigationUtils.navigateBack(host);
                        }
                    }

                    @Override
                    public void onEmpty() {
                    }
                }, error -> {
                    fragment.dismissProgress();
                    // An empty error message is replaced by the generic failure text.
                    ToastUtils.show(StringUtils.isEmpty(error.message) ? "注销失败，请稍后重试" : error.message);
                });
    }
}
