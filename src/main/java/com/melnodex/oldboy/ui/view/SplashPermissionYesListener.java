/*
 * Confirm handler for the splash PermissionDialog; it records a dialog_click_yes analytics event
 * and then asks SplashActivity to run its device setup.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class SplashPermissionYesListener implements PermissionDialog.PermissionDialogListener {
    final SplashActivity activity;
    SplashPermissionYesListener(SplashActivity activity) { this.activity = activity; }

    @Override
    public void onConfirm() {
        UmengAnalytics.Ins_Analytics.sendEvent("event_splash_permission", "dialog_click_yes");
        activity.initDeviceSetup();
    }
}
