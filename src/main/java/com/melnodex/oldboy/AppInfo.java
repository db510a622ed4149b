package com.melnodex.oldboy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * App-wide facts read once: version, names, channel and device id, plus the screen size. The
 * package facts are filled when the class loads (App.onCreate has set the context by then); the
 * device id and install source are read by init, which the splash runs on a worker thread.
 */
public class AppInfo {
    public static int WIDTH;
    public static int HEIGHT;
    /**
     * Which audio page is playing: -2 downloads, -1 a video list, 0..2 the dance music pages.
     */
    public static int CURRENT_AUDIO_PLAY_PAGE = -1;

    public static String ANDROID_ID = "";
    public static String UMENG_CHANNEL = "";
    public static String VERSION_CODE = "";
    public static String VERSION_CODEV2 = "";
    public static String VERSION_NAME = "";
    /**
     * The product name sent as prod/src: the last part of the package name, e.g. "oldboy".
     */
    public static String PROD = "";
    public static String APP_NAME = "";
    public static String INSTALL_SOURCE = "";
    public static String DEVICE_NAME = Build.MODEL;

    static {
        Context context = App.getContext();
        if (context != null) {
            String pkg = context.getPackageName();
            PROD = pkg.substring(pkg.lastIndexOf('.') + 1);
            APP_NAME = context.getString(R.string.app_name);
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(pkg, 0);
                VERSION_CODE = String.valueOf(info.versionCode);
                VERSION_CODEV2 = String.valueOf(info.versionCode);
                VERSION_NAME = info.versionName;
                ApplicationInfo appInfo = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                if (appInfo.metaData != null && appInfo.metaData.get("UMENG_CHANNEL") != null) {
                    UMENG_CHANNEL = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the device id and the installer package. Safe to call again.
     */
    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        ANDROID_ID = androidId == null ? "" : androidId;
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        INSTALL_SOURCE = installer == null ? "" : installer;
    }

    public static void initScreenMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WIDTH = dm.widthPixels;
        HEIGHT = dm.heightPixels;
    }

    public static String getUmengChannel() {
        return UMENG_CHANNEL;
    }

    public static String getAppString(int resId) {
        return App.getContext().getString(resId);
    }
}
