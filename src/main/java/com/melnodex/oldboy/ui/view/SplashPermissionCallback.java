/*
 * Handles the result of the startup permission request: every outcome except a partial grant is
 * sent to analytics, and a permanent denial also shows a non-cancelable one-button dialog
 * explaining why storage and device information are needed.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.common.ui.view.CommonDialog;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

/**
 * 启动权限申请回调
 */
class SplashPermissionCallback implements PermissionUtils.PermissionCallback {

    final MainActivity activity;

    SplashPermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(List<String> permissions, boolean alwaysDenied) {
        if (!alwaysDenied) {
            UmengAnalytics.Ins_Analytics.sendEvent("event_splash_permission", "denied");
        }
        // After a permanent denial the system no longer shows its own prompt, so the need is
        // explained in a dialog whose single button only closes it.
        if (alwaysDenied) {
            UmengAnalytics.Ins_Analytics.sendEvent("event_splash_permission", "always_deny");
            //永久拒绝授权，弹出对话框
            String msg = activity.getResources().getString(R.string.app_name) +
                    "需要获取[存储空间]和[设备信息]权限，用于下载视频和您的账号安全";
            new CommonDialog.CommonDialogBuilder(activity).setCancelable(false).setMessage(msg).setButtonCount(1)
                    .setOnConfirmListener(new DismissDialogListener(this)).show();
        }

    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // Only a full grant is logged; a partial grant sends nothing.
        if (all) {
            UmengAnalytics.Ins_Analytics.sendEvent("event_splash_permission", "granted");
        }
    }

}
