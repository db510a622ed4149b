/*
 * When the user confirms the startup permission explanation dialog, logs that click to analytics
 * and then asks the main activity to request the permissions.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.module.dialog.PermissionDialog;

/**
 * 权限对话框事件监听器
 */
class SplashPermissionListener implements PermissionDialog.PermissionDialogListener {

    final MainActivity activity;

    SplashPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        UmengAnalytics.Ins_Analytics.sendEvent("event_splash_permission", "dialog_click_yes");
        activity.requestPermissions();
    }

}
