package com.melnodex.ui.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Filters rapid repeat taps: under one key, a tap counts only when the previous counted tap is at
 * least the interval ago.
 */
public class ClickUtils {

    public static final long DEFAULT_INTERVAL = 500L;

    private static final Map<String, Long> LAST_CLICKS = new HashMap<>();

    private ClickUtils() {
    }

    public static boolean canClick(String key) {
        return canClick(key, DEFAULT_INTERVAL);
    }

    public static synchronized boolean canClick(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(key);
        if (last != null && now - last < intervalMs) {
            return false;
        }
        LAST_CLICKS.put(key, now);
        return true;
    }

    public static boolean isClickAllowed(String key, long intervalMs) {
        return canClick(key, intervalMs);
    }
}
