/*
 * Thin wrappers over PrefUtils that store a key/value entry, read an entry back by key, or append
 * a message, skipping null or empty input.
 */
package com.melnodex.oldboy.network;

import com.melnodex.base.utils.PrefUtils;

import com.melnodex.common.utils.StringUtils;

public class NetLog {
    public static void log(String k, String v) {

        if (StringUtils.isEmpty(k) || StringUtils.isEmpty(v)) {
            return;
        }
        PrefUtils.putString(k, v);
    }

    /**
     * The argument is used as the PrefUtils key, and the stored value is returned as PrefUtils
     * gives it.
     */
    public static String format(String splitter) {
        String log = PrefUtils.getString(splitter);
        return log;
    }

    public static void logMessage(String log) {
        if (StringUtils.isEmpty(log)) {
            return;
        }
        PrefUtils.append(log);
    }
}
