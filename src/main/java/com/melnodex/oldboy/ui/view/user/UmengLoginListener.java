package com.melnodex.oldboy.ui.view.user;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * WeChat or QQ sign-in through Umeng. The platform's user (uid, name, icon) is then logged in with
 * the app's own login request.
 */
class UmengLoginListener implements UMAuthListener {
    final UserLoginFrg fragment;

    UmengLoginListener(UserLoginFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        LoadingDialog.show(fragment.getHostActivity(), false);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        String from;
        // Only WEIXIN and QQ are known to the server.
        if (platform == SHARE_MEDIA.WEIXIN) {
            from = "WEIXIN";
        } else if (platform == SHARE_MEDIA.QQ) {
            from = "QQ";
        } else {
            LoadingDialog.dismiss();
            return;
        }
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_LOGIN_AUTH_OK", platform.getName());
        // The loading dialog stays up until the login reply.
        fragment.requestLogin(from, data.get("uid"), data.get("name"), data.get("iconurl"));
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        LoadingDialog.dismiss();
        ToastUtils.show("授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        LoadingDialog.dismiss();
        ToastUtils.show("授权取消");
    }
}
