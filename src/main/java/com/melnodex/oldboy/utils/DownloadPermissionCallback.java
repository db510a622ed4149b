/*
 * Receives the outcome of a permission request from the yanzhenjie permission library, rechecks
 * the listed permissions against the application context, logs a denied event to Umeng analytics
 * when they are not all held, and forwards the list with that boolean to the caller's
 * PermissionCallback.
 */
package com.melnodex.oldboy.utils;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.yanzhenjie.permission.Action;

import java.util.List;

final class DownloadPermissionCallback implements Action<List<String>> {

    final long startTime;
    final PermissionUtils.PermissionCallback listener;

    DownloadPermissionCallback(long startTime, PermissionUtils.PermissionCallback listener) {
        this.startTime = startTime;
        this.listener = listener;
    }

    @Override
    public void onAction(@android.support.annotation.NonNull List<String> permissions) {
        // The result counts as granted only if every permission is held, however long the user took.
        boolean hasAllPermissions = PermissionUtils.hasPermissions(App.getContext(), permissions);
        if (!hasAllPermissions)
            UmengAnalytics.Ins_Analytics.sendEvent("event_down_permission", "denied");

        // A null listener is allowed; the analytics event has already been sent by then.
        if (listener != null) listener.onResult(permissions, hasAllPermissions);
    }
}
