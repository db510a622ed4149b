/*
 * Keeps process-wide state for the privacy hooks: a consent flag, a key-to-value cache of results,
 * and per-key timestamps that limit real calls to one per GET_DURATION. A hook normally reads
 * getCache or getListCache first, then checks isNotAgreePrivacy, then isRequestDue, and only then
 * calls markRequestSent before the real call and putCache after it. Until setPrivacyAgreed(true)
 * is called, no real value can be fetched.
 */
package com.melnodex.oldboy.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.List;

public class PrivacyCache {
    //用户同意隐私协议标志
    private static volatile boolean privacyAgreed = false;
    //缓存是否开启
    private static volatile boolean cacheEnabled = true;
    /**
     * Guarded by the class lock in the getters and putCache; nothing is ever evicted, so a stored
     * non-null value keeps being returned while caching stays on.
     */
    private final static HashMap<String, Object> cache = new HashMap<>();
    private static final String TAG = "PrivacyCache";

    /**
     * Written only by the getConnectionInfo hook, which uses this single timestamp instead of
     * mLastTime.
     */
    public static long sGetConnectionInfoTime = 0;
    public static HashMap<String, Long> mLastTime = new HashMap<>();
    public final static int GET_DURATION = 80 * 1000;

    public static void setPrivacyAgreed(boolean agreed) {
        privacyAgreed = agreed;
    }

    public static void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public static <T> List<T> getListCache(String key) {
        // With caching off every lookup misses, so callers fall through to isRequestDue and a real
        // call happens at most once per key every 80 s.
        if (!cacheEnabled) {
            return null;
        }
        Object o = null;
        synchronized (PrivacyCache.class) {
            o = cache.get(key);
        }
        if (null != o) {
            try {
                Log.d(TAG, "getListCache key=" + key + " value=" + o);
                return (List<T>) o;
            } catch (Exception e) {
                Log.e(TAG, "getListCache: key=" + key + " e=" + e.getMessage());
            }
        }
        Log.d(TAG, "getListCache key=" + key + " return null");
        return null;
    }

    public static boolean isNotAgreePrivacy(String key) {
        if (privacyAgreed) {
            return false;
        }
        Log.d(TAG, "isNotAgreePrivacy false: key=" + key);
        return true;
    }

    public static void log(String s) {
        Log.d(TAG, s);
    }

    public static void markRequestSent(String key) {
        Log.d(TAG, "send_request");
        mLastTime.put(key, System.currentTimeMillis());
    }

    public static <T> T putCache(String key, T value) {
        Log.i(TAG, "putCache key=" + key + " value=" + value);
        synchronized (PrivacyCache.class) {
            cache.put(key, value);
        }
        return value;
    }

    public static <T> T getCache(String key) {
        if (!cacheEnabled) {
            return null;
        }
        Object o = null;
        synchronized (PrivacyCache.class) {
            o = cache.get(key);
        }
        if (null != o) {
            try {
                Log.d(TAG, "getCache key=" + key + " value=" + o);
                return (T) o;
            } catch (Exception e) {
                Log.e(TAG, "getCache: key=" + key + " e=" + e.getMessage());
            }
        }
        Log.d(TAG, "getCache key=" + key + " return null");
        return null;
    }

    public static boolean isRequestDue(String key) {
        if (mLastTime.containsKey(key)) {
            Long lastTime = mLastTime.get(key);
            // Example: last request at 1,000,000 ms and now 1,050,000 gives 50,000 < 80,000, so
            // not due; a key never marked is always due.
            return System.currentTimeMillis() - lastTime >= GET_DURATION;
        }
        return true;
    }
}
