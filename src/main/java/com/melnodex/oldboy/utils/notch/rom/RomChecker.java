/*
 * Identifies the device maker by comparing Build.MANUFACTURER, ignoring case, with fixed names;
 * isHuawei also accepts "honor". For a null or unlisted maker every check returns false.
 */
package com.melnodex.oldboy.utils.notch.rom;

import android.os.Build;

/**
 * Which maker's system the device runs, from Build.MANUFACTURER.
 */
public class RomChecker {

    private RomChecker() {
    }

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    private static boolean is(String maker) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(maker);
    }
}
