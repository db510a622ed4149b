/*
 * Sends the Umeng "event_privacy_dialog_permission" event with "denied" in two cases. One is a
 * grant callback where allGranted is false, meaning only some permissions were granted. The other
 * is a denial with neverAsk set. A plain denial without neverAsk sends nothing.
 */
package com.melnodex.oldboy.module.dialog;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class PrivacyPermissionListener implements PermissionUtils.PermissionCallback {

    final PrivacyDialog owner;

    PrivacyPermissionListener(PrivacyDialog privacyPolicyDialog) {
        this.owner = privacyPolicyDialog;
    }

    @Override
    public void onGranted(List<String> permissions, boolean allGranted) {
        if (!allGranted) {
            UmengAnalytics.Ins_Analytics.sendEvent("event_privacy_dialog_permission", "denied");
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean neverAsk) {
        if (neverAsk) {
            UmengAnalytics.Ins_Analytics.sendEvent("event_privacy_dialog_permission", "denied");
        }
    }

}
