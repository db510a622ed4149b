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
        // A result arriving 500 ms or more after startTime counts as not granted, even if every
        // permission is held.
        boolean hasAllPermissions = System.currentTimeMillis() - startTime < 500 && PermissionUtils.hasPermissions(App.getContext(), permissions);
        if (!hasAllPermissions)
            UmengAnalytics.Ins_Analytics.sendEvent("event_down_permission", "denied");

        // listener may be null; the denied event is still sent.
        if (listener != null) listener.onResult(permissions, hasAllPermissions);
    }
}
