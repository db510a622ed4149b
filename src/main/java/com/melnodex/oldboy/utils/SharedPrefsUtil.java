/*
 * Wraps one SharedPreferences file named _duoduonews. Its typed getters fall back to a caller
 * default, and its setters write synchronously through commit and return its success flag. Every
 * call reopens the preferences through getPrefs, using the context captured when the class loads,
 * so App.getContext must already return a context by then. getRecordTime and saveRecordTime add
 * per-item timestamps on top, keyed by a post or comment prefix plus the id.
 */
package com.melnodex.oldboy.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.melnodex.oldboy.App;

/**
 * SharePreference帮助类
 */
public class SharedPrefsUtil {
    /**
     * Read once during class initialization; if it is null here, every later getPrefs call throws
     * NullPointerException.
     */
    private static Context context = App.getContext();

    private final static String _SHARE_PREF_KEY = "_duoduonews";

    private SharedPrefsUtil() {
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static SharedPreferences getPrefs() {
        // MODE_MULTI_PROCESS exists from API 11 (HONEYCOMB), so older devices fall back to
        // MODE_PRIVATE on the same file name.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? context
                .getSharedPreferences(_SHARE_PREF_KEY,
                        Context.MODE_MULTI_PROCESS) : context
                .getSharedPreferences(_SHARE_PREF_KEY, Context.MODE_PRIVATE);
    }

    public static String getString2(String key) {
        // Returns null when the key is absent.
        return getString3(key, null);
    }

    public static String getString3(String key, String default_result) {
        return getPrefs().getString(key, default_result);
    }

    public static boolean putString(String key, String value) {
        SharedPreferences.Editor spe = getPrefs().edit();
        spe.putString(key, value);
        // commit writes on the calling thread and returns false if the write fails.
        return spe.commit();
    }

    public static int getInt2(String key, int default_result) {
        return getPrefs().getInt(key, default_result);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor spe = getPrefs().edit();
        spe.putInt(key, value);
        return spe.commit();
    }

    public static float getFloat2(String key, float default_result) {
        return getPrefs().getFloat(key, default_result);
    }

    public static long getLong2(String key, long default_result) {
        return getPrefs().getLong(key, default_result);
    }

    public static boolean putFloat(String key, float value) {
        SharedPreferences.Editor spe = getPrefs().edit();
        spe.putFloat(key, value);
        return spe.commit();
    }

    public static boolean getBoolean2(String key, boolean default_result) {
        return getPrefs().getBoolean(key, default_result);
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences.Editor spe = getPrefs().edit();
        spe.putLong(key, value);
        return spe.commit();
    }

    public static boolean remove(String key) {
        return getPrefs().edit().remove(key).commit();
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor spe = getPrefs().edit();
        spe.putBoolean(key, value);
        return spe.commit();
    }

    private static final String PREF_PREFIX_POST_RECORD = "post_";
    private static final String PREF_PREFIX_COMMENT_RECORD = "comment_";
    /**
     * Example: isPost true and id 42 read key post_42; a result of -1 means no time was ever saved
     * for that item.
     */
    public static long getRecordTime(boolean isPost, int id) {
        String key = (isPost ? PREF_PREFIX_POST_RECORD : PREF_PREFIX_COMMENT_RECORD) + id;
        return getLong2(key, -1);
    }
    /**
     * Stores the current wall-clock time in milliseconds, overwriting any earlier record for the
     * same item.
     */
    public static void saveRecordTime(boolean isPost, int id) {
        String key = (isPost ? PREF_PREFIX_POST_RECORD : PREF_PREFIX_COMMENT_RECORD) + id;
        putLong(key, System.currentTimeMillis());
    }
}
