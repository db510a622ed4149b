package com.melnodex.oldboy.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.melnodex.common.BaseApplicatoin;
import com.melnodex.oldboy.App;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions of the app: checks, and requests (through AndPermission on the activity on
 * screen) whose answer comes back to a {@link PermissionCallback}. A request for permissions that
 * are all held is answered at once.
 */
public class PermissionUtils {

    /**
     * The answer to a permission request.
     */
    public interface PermissionCallback {
        /**
         * All requested permissions are held.
         */
        void onGranted(List<String> permissions, boolean all);

        /**
         * Some were refused; never is true when the system will not ask again (only the settings
         * screen can grant them).
         */
        void onDenied(List<String> denied, boolean never);

        /**
         * A plain yes/no answer: granted goes to onGranted, anything else to onDenied.
         */
        default void onResult(List<String> permissions, boolean granted) {
            if (granted) {
                onGranted(permissions, true);
            } else {
                onDenied(permissions, false);
            }
        }
    }

    /**
     * Storage, needed for downloads, playback caches and uploads.
     */
    static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * What the app asks for at start: storage and the phone state.
     */
    static final String[] STARTUP = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private PermissionUtils() {
    }

    public static boolean hasPermissions(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return hasPermissions(context, Arrays.asList(permissions));
    }

    public static boolean hasStoragePermission() {
        return hasPermissions(BaseApplicatoin.getContext(), STORAGE);
    }

    /**
     * Same as {@link #hasStoragePermission()}.
     */
    public static boolean hasPermission() {
        return hasStoragePermission();
    }

    /**
     * Same as {@link #hasStoragePermission()}.
     */
    public static boolean hasPermissions() {
        return hasStoragePermission();
    }

    public static boolean hasPhonePermission() {
        return hasPermissions(BaseApplicatoin.getContext(), Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasReadPhoneStatePermission() {
        return hasPhonePermission();
    }

    /**
     * Asks for the start-up set: storage and phone state.
     */
    public static void requestPermissions(PermissionCallback callback) {
        requestPermissions(STARTUP, callback);
    }

    /**
     * Asks for storage.
     */
    public static void requestPermission(PermissionCallback callback) {
        requestPermissions(STORAGE, callback);
    }

    public static void request(PermissionCallback callback) {
        requestPermission(callback);
    }

    public static void requestStoragePermission(PermissionCallback callback) {
        requestPermissions(STORAGE, callback);
    }

    public static void requestPlayPermission(PermissionCallback callback) {
        requestPermissions(STORAGE, callback);
    }

    public static void requestUploadPermissions(PermissionCallback callback) {
        requestPermissions(STORAGE, callback);
    }

    /**
     * Asks for storage; both answers go through {@link DownloadPermissionCallback}, which checks
     * what is held and reports refusals.
     */
    public static void requestDownloadPermission(PermissionCallback callback) {
        DownloadPermissionCallback action = new DownloadPermissionCallback(System.currentTimeMillis(), callback);
        AndPermission.with(requestContext())
                .runtime()
                .permission(STORAGE)
                .onGranted(action)
                .onDenied(action)
                .start();
    }

    public static void requestDownloadPermissions(PermissionCallback callback) {
        requestDownloadPermission(callback);
    }

    /**
     * Asks for permissions on the activity on screen; callback (may be null) gets the answer on
     * the main thread. Without an activity nothing can be asked and the answer is a denial.
     */
    public static void requestPermissions(String[] permissions, final PermissionCallback callback) {
        final Context context = requestContext();
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> granted) {
                        if (callback != null) {
                            callback.onGranted(granted, true);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> denied) {
                        if (callback != null) {
                            callback.onDenied(denied, context instanceof Activity
                                    && AndPermission.hasAlwaysDeniedPermission((Activity) context, denied));
                        }
                    }
                })
                .start();
    }

    /**
     * The activity on screen, or the application when there is none.
     */
    private static Context requestContext() {
        Activity top = App.getInstance() == null ? null : App.getInstance().getTopActivity();
        return top != null ? top : BaseApplicatoin.getContext();
    }

    /**
     * Opens the system screen of this app's details, where permissions can be granted.
     */
    public static void openSettings(Context context) {
        Context ctx = context != null ? context : BaseApplicatoin.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", ctx.getPackageName(), null));
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static void openPermissionSettings(Context context) {
        openSettings(context);
    }
}
