package com.melnodex.oldboy.data.mgr;

import android.text.TextUtils;

import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.utils.AppConfig;

/**
 * The app's flavour and its switches. The flavour (app type) is the last part of the package name:
 * "oldboy" (square dance), "opera" or "taiji". The switches are read from the server config on
 * every call, "true"/"false" (or 1/0); a switch the config does not set takes the flavour's
 * default.
 */
public class ConfigMgr {
    public static final String APP_OLDBOY = "oldboy";
    public static final String APP_OPERA = "opera";
    public static final String APP_TAIJI = "taiji";

    public static String getAppType() {
        return TextUtils.isEmpty(AppInfo.PROD) ? APP_OLDBOY : AppInfo.PROD;
    }

    public static boolean isOldboy() {
        return APP_OLDBOY.equals(getAppType());
    }

    public static boolean isOpera() {
        return APP_OPERA.equals(getAppType());
    }

    public static boolean isTaiji() {
        return APP_TAIJI.equals(getAppType());
    }

    /**
     * True once a server config is at hand (received now or stored at an earlier start).
     */
    public static boolean isReady() {
        return AppConfig.getInstance().isLoaded();
    }

    /**
     * The from-path label that items opened from source carry, e.g. "oldboy_hotkey".
     */
    public static String getFrPath(String source) {
        return getAppType() + "_" + source;
    }

    /**
     * The folder the USB copy writes into: the app's name.
     */
    public static String getUsbCopyDirectoryName() {
        return TextUtils.isEmpty(AppInfo.APP_NAME) ? getAppType() : AppInfo.APP_NAME;
    }

    public static boolean isShareEnabled() {
        return isOn("share_enable", true);
    }

    public static boolean isDanceEnabled() {
        return isOn("dance_enable", isOldboy());
    }

    public static boolean isDanceSearchEnabled() {
        return isOn("dance_search_enable", isOldboy());
    }

    public static boolean isVideoDownloadEnabled() {
        return isOn("video_download_enable", true);
    }

    public static boolean isHomeDownloadEnabled() {
        return isOn("home_download_enable", false);
    }

    public static boolean isAudioHeaderEnabled() {
        return isOn("audio_header_enable", isOldboy());
    }

    public static boolean isAuthorShown() {
        return isOn("author_show", false);
    }

    /**
     * Searches typed by the user carry the "search_input" from-path instead of "input".
     */
    public static boolean isSearchInputMode() {
        return isOn("search_input_mode", false);
    }

    /**
     * No promotion of the opera app (music lists, album heads); the opera app itself never
     * promotes itself.
     */
    public static boolean isOperaPromoteClosed() {
        return isOn("opera_promote_close", isOpera());
    }

    /**
     * No promotion of the square dance app (dance lists, album heads).
     */
    public static boolean isOldboyPromoteClosed() {
        return isOn("oldboy_promote_close", isOldboy());
    }

    public static boolean isOperaFirst() {
        return isOn("opera_first", isOpera());
    }

    public static boolean usePrimaryPid() {
        return isOn("use_primary_pid", true);
    }

    /**
     * The ad version the server config names ("ad_version": 2 or 3).
     */
    public static boolean usesAdVersion2() {
        return "2".equals(AppConfig.getInstance().getStringValue("ad_version"));
    }

    public static boolean usesAdVersion3() {
        return "3".equals(AppConfig.getInstance().getStringValue("ad_version"));
    }

    private static boolean isOn(String key, boolean defaultValue) {
        String value = AppConfig.getInstance().getStringValue(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
