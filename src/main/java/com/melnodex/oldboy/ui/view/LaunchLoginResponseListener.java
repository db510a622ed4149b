/*
 * Handles the HTTP result of the launch-time login for SplashActivity. The JSON body is parsed
 * into a user response. A successful response that carries data is saved through UserManager and
 * reported to analytics. Code 360 logs the user out and sets the activity's autoLogoutToast flag.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.parser.UserResponseParser;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.AccountKickedEvent;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class LaunchLoginResponseListener implements HttpCallbacks.ResultCallback<String> {
    final SplashActivity activity;
    LaunchLoginResponseListener(SplashActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(String json) {
        // A null parse result skips both checks, so a body that cannot be parsed leaves the stored
        // user as it was.
        BaseResponse<UserBean> ub = UserResponseParser.getInstance().parseUserResponse(json);
        if (ub != null) {
            // Saving needs both the success flag and non-null data. This check does not exclude
            // code 360, so a response that meets both conditions is saved first and then logged
            // out below.
            if (ub.isSuccess() && ub.getData() != null) {
                UserManager.getInstance().saveUser(ub.getData());
                UmengAnalytics.Ins_Analytics.sendEvent(
                        "EVENT_LAUNCH_LOGIN_OK");
            }

            // Code 360 forces a logout, flags the auto-logout toast and posts an AccountKickedEvent.
            if (ub.getCode() == 360) {
                UserManager.getInstance().logout();
                activity.autoLogoutToast = true;
                EventBus.post(new AccountKickedEvent());
                UmengAnalytics.Ins_Analytics.sendEvent(
                        "event_launch_login_exit");
            }
        }
    }

    /**
     * An empty body is ignored, and login state is left unchanged.
     */
    @Override
    public void onEmpty() { }
}
