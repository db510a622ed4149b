/*
 * Handles the result of the splash-screen permission request. Any grant, full or partial, starts
 * the countdown, but analytics records "granted" only when all were granted. A plain denial is
 * logged and also starts the countdown. A denial with hadForbidden set instead shows a dialog
 * explaining why storage and device-info permissions are needed.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.common.ui.view.CommonDialog;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class SplashPermissionListener2 implements PermissionUtils.PermissionCallback {
    final SplashActivity activity;
    SplashPermissionListener2(SplashActivity activity) { this.activity = activity; }

    @Override
    public void onDenied(List<String> permissions, boolean hadForbidden) {
        if (!hadForbidden) {
            UmengAnalytics.Ins_Analytics.sendEvent("event_splash_permission",
                    "denied");
            activity.startCountdown();
        } else {
            UmengAnalytics.Ins_Analytics.sendEvent("event_splash_permission",
                    "always_deny");
            String t = activity.getResources().getString(R.string.app_name) + "需要获取[存储空间]和[设备信息]权限，" +
                    "用于下载视频和您的账号安全";
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(activity);
            // Back-press cancel and outside touch are both disabled, so only the two buttons act:
            // the negative one just dismisses, and the positive one starts the countdown.
            builder.setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(t)
                    .setStyle(1)
                    .setNegativeListener(new PermissionDialogDismissListener(this))
                    .setPositiveListener(new PermissionDialogPositiveListener(this))
                    .show();
        }
    }

    @Override
    public void onGranted(List<String> per, boolean all) {
        if (all) {
            UmengAnalytics.Ins_Analytics.sendEvent("event_splash_permission",
                    "granted");
        }
        activity.startCountdown();
    }
}
