/*
 * Logs the user in through WeChat or QQ with the Umeng social SDK, then sends the platform profile
 * to the app server. A tap calls startPlatformAuth, whose auth listener receives the profile map
 * and passes it to loginToServer. On a successful server reply the user is saved, a login message
 * is dispatched and the screen is closed. The loading dialog opens when auth starts, and each auth
 * callback plus onResume dismiss it.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.base.observer.LoginObserver;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.parser.UserResponseParser;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginFrg extends BaseTitleFrg implements View.OnClickListener {
    private static final String TAG = LoginFrg.class.getSimpleName();

    /**
     * 授权回调监听器
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //开始授权
            LoadingDialog.show(getHostActivity(), false);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Dismissed before anything else, so the dialog closes even when the code below
            // returns early or throws.
            LoadingDialog.dismiss();
            Logger.d(TAG, "umAuthListener onComplete");
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_LOGIN_AUTH_OK", platform.getName());
            try {
                String typ;
                // Only WeChat and QQ map to a server type string; any other platform returns
                // without contacting the server.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    typ = "WEIXIN";
                } else if (platform == SHARE_MEDIA.QQ) {
                    typ = "QQ";
                } else return;

                // Reads the uid, name and iconurl entries of the SDK's profile map; uid is sent as
                // the openId.
                String uid = data.get("uid");
                String nickName = data.get("name");
                String avatarUrl = data.get("iconurl");
                loginToServer(typ, uid, nickName, avatarUrl);
            } catch (Exception e) {
                // A failure here is only printed; the user sees no message.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            t.printStackTrace();
            LoadingDialog.dismiss();
            ToastUtils.show("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadingDialog.dismiss();
            ToastUtils.show("授权取消");
        }
    };

    public static LoginFrg newInstance() {
        LoginFrg fragment = new LoginFrg();
        Bundle bd = new Bundle();
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    protected View createView(ViewGroup container) {
        View contentView = getInflater().inflate(R.layout.fragment_login, container, false);
        contentView.findViewById(R.id.ry_login_wx).setOnClickListener(this);
        contentView.findViewById(R.id.ry_login_qq).setOnClickListener(this);
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_LOGIN_PAGE");
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ry_login_wx:
                startPlatformAuth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ry_login_qq:
                startPlatformAuth(SHARE_MEDIA.QQ);
                break;
        }
    }


    private void startPlatformAuth(SHARE_MEDIA platform) {
        UMShareConfig cfg = new UMShareConfig();
        // The auth requirement has to be in the config before getPlatformInfo, which reads it
        // through the shared UMShareAPI instance.
        cfg.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getHostActivity()).setShareConfig(cfg);
        UMShareAPI.get(getHostActivity()).getPlatformInfo(getHostActivity(), platform, authListener);
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_LOGIN", platform.getName());
    }

    protected void loginToServer(String platform, String openId, String name, String iconUrl) {
        UploadConfig req = ApiEndpoints.getLoginRequest(platform, openId, name, iconUrl);
        // The response is parsed inside the success callback; a transport failure goes to the
        // separate error callback and shows a connection toast.
        RequestFactory.newStringRequest().asyncGet(req, new HttpCallbacks.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    BaseResponse<UserBean> resp = UserResponseParser.getInstance().parseUserResponse(response);
                    if (resp != null) {
                        // Saving, notifying and closing happen only when the server reports success
                        // and returns data. The server's message is toasted either way.
                        if (resp.isSuccess() && resp.getData() != null) {
                            UserManager.getInstance().saveUser(resp.getData());
                            MessageManager.getInstance().dispatch(MessageID.OBSERVER_LOGIN, new MessageManager.Caller<LoginObserver>() {
                                @Override
                                public void call() {
                                    ob.onLoginChanged();
                                }
                            });
                            NavigationUtils.goBack(getHostActivity());
                            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_LOGIN_SERVER_OK");
                        }
                        ToastUtils.show(resp.getMsg());
                    } else {
                        ToastUtils.show("登入失败");
                    }
                } catch (Exception e) {
                    // A failure while parsing, saving or navigating shows the same fixed failure
                    // message.
                    e.printStackTrace();
                    ToastUtils.show("登入失败");
                }
            }

            @Override
            public void onEmpty() {

            }
        }, new HttpCallbacks.ErrorCallback() {
            @Override
            public void onError(HttpError error) {
                ToastUtils.show("服务器连接失败,请重试");
            }
        });
    }

    @Override
    protected String getTitle() {
        return "登入";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes sure a dialog opened in onStart does not stay on screen when the fragment comes
        // back to the front.
        LoadingDialog.dismiss();
    }
}
