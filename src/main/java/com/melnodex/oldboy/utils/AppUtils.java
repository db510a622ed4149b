package com.melnodex.oldboy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.EditText;

import com.melnodex.base.utils.DeviceUtils;
import com.melnodex.base.utils.InputUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.common.BaseApplicatoin;

/**
 * App-wide helpers: installed packages, device and operator names, the keyboard, and running
 * code on the main thread.
 */
public class AppUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppUtils() {
    }

    /**
     * True when a package of that name is installed; an empty name is never installed.
     */
    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            BaseApplicatoin.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceName() {
        return DeviceUtils.getDeviceModel();
    }

    /**
     * Name of the mobile network operator, "" when unknown.
     */
    public static String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) BaseApplicatoin.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * The active network, or null.
     */
    public static NetworkInfo getNetworkInfo() {
        return NetworkUtils.getActiveNetworkInfo(BaseApplicatoin.getContext());
    }

    public static void hideKeyboard(Activity activity) {
        InputUtils.hideSoftInput(activity);
    }

    public static void hideSoftInput(Activity activity) {
        InputUtils.hideSoftInput(activity);
    }

    public static void showKeyboard(EditText editText, Context context) {
        InputUtils.showSoftInput(editText, context);
    }

    public static void showSoftKeyboard(EditText editText, Context context) {
        InputUtils.showSoftInput(editText, context);
    }

    /**
     * The album id and music id that a file named "albumid_musicid.ext" carries, e.g.
     * "/x/12_345.mp4" gives {"12", "345"}; null for any other name.
     */
    public static String[] parseAlbumMusicIds(String path) {
        String name = new java.io.File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        String[] parts = name.split("_");
        if (parts.length != 2 || !parts[0].matches("\\d+") || !parts[1].matches("\\d+")) {
            return null;
        }
        return parts;
    }

    /**
     * Makes sure the config is set up: the first use loads the stored config and asks the server
     * for a new one.
     */
    public static void initConfig() {
        AppConfig.getInstance();
    }

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /**
     * Runs task on the main thread after what is already queued there.
     */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    public static void runDelayed(Runnable task, long delayMs) {
        postDelayed(task, delayMs);
    }
}
