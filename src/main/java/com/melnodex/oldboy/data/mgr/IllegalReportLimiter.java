/*
 * Sends a report request for a video and type at most once every 12 hours, keeping the last send
 * time in shared preferences under a key built from the video id and type.
 */
package com.melnodex.oldboy.data.mgr;

import android.support.annotation.NonNull;

import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.utils.SharedPrefsUtil;

public class IllegalReportLimiter {
    private static final String PREF_PREFIX = "PREF_REPORT_ILLEGAL_";

    public static boolean reportIfDue(@NonNull String vid, int type, int sourceType) {
        // sourceType is not part of the key, so reports that differ only in source share one
        // 12-hour window.
        String key = PREF_PREFIX + vid + '_' + type;
        long lastReportTime = SharedPrefsUtil.getLong2(key, 0L);
        long curTime = System.currentTimeMillis();
        // 12 * 3600 * 1000 is 43,200,000 ms, which fits in an int. With no stored time, the 0
        // default always passes.
        if (curTime - lastReportTime > 12 * 3600 * 1000) {
            RequestFactory.newJsonRequest().asyncGet(
                    ApiEndpoints.getReportRequest(vid, type, sourceType),
                    new ReportSuccessCallback(),
                    new ReportErrorCallback());
            // The time is saved as soon as the request is sent, before its result is known, so a
            // failed request still blocks another one for 12 hours. A true result means a request
            // was sent.
            SharedPrefsUtil.putLong(key, curTime);
            return true;
        }
        return false;
    }
}
