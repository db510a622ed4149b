package com.melnodex.common.log;

import android.util.Log;

/**
 * Stack traces as text, for log lines.
 */
public class StackTraces {

    private StackTraces() {
    }

    public static String getStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
