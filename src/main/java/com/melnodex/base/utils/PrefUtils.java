package com.melnodex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnodex.oldboy.App;

/**
 * Static preferences helper over the app's one preferences file, the same file that
 * utils/SharedPrefsUtil uses, so a key written through either class reads back through the other.
 * Writes use apply().
 */
public class PrefUtils {
    private static final String PREF_NAME = "_duoduonews";
    /**
     * Key of the text that append() grows.
     */
    private static final String KEY_APPEND_LOG = "key_append_log";

    private PrefUtils() {
    }

    private static SharedPreferences getPrefs() {
        return App.getContext().getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return getPrefs().getLong(key, def);
    }

    public static String getString(String key, String def) {
        return getPrefs().getString(key, def);
    }

    /**
     * Null when the key is absent.
     */
    public static String getString(String key) {
        return getString(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /**
     * Adds one line to the stored log text.
     */
    public static void append(String line) {
        String old = getString(KEY_APPEND_LOG, "");
        putString(KEY_APPEND_LOG, old.isEmpty() ? line : old + "\n" + line);
    }
}
