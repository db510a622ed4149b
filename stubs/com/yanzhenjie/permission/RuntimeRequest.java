/* Small working replacement for AndPermission (com.yanzhenjie.permission): only what the app uses. A runtime request asks Android for the permissions not yet held (through a headless fragment of a FragmentActivity) and reports onGranted or onDenied with the asked list. */
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RuntimeRequest {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    RuntimeRequest(Context context) {
        this.context = context;
    }

    public RuntimeRequest permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public RuntimeRequest permission(String[]... groups) {
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    public RuntimeRequest onGranted(Action<List<String>> action) {
        granted = action;
        return this;
    }

    public RuntimeRequest onDenied(Action<List<String>> action) {
        denied = action;
        return this;
    }

    /**
     * Held permissions answer at once (on the main thread); otherwise a FragmentActivity asks
     * Android for the missing ones, and any other context is answered with onDenied.
     */
    public void start() {
        final List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> deliver(missing));
        } else if (context instanceof FragmentActivity) {
            PermissionFragment.request((FragmentActivity) context, missing.toArray(new String[0]), this);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(missing));
        }
    }

    /** Called with the permissions still missing after the request. */
    void deliver(List<String> stillMissing) {
        if (stillMissing.isEmpty()) {
            if (granted != null) {
                granted.onAction(new ArrayList<>(permissions));
            }
        } else if (denied != null) {
            denied.onAction(stillMissing);
        }
    }
}
