/*
 * Wraps MobclickAgent in a single-constant enum, so the app reaches Umeng statistics through
 * Ins_Analytics. Event and error calls pass the application context from App, while the activity
 * lifecycle and kill calls pass the activity they are given.
 */
package com.melnodex.oldboy.thirdparty.umeng;

import android.app.Activity;

import com.melnodex.oldboy.App;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * The app's one entry to Umeng statistics: events, page and activity lifecycle, error reports.
 */
public enum UmengAnalytics {
    /**
     * The enum constant is the only instance; there is no other way to get one.
     */
    Ins_Analytics;

    public void sendEvent(String eventId) {
        MobclickAgent.onEvent(App.getContext(), eventId);
    }

    public void sendEvent(String eventId, String label) {
        MobclickAgent.onEvent(App.getContext(), eventId, label);
    }

    public void sendEvent(String eventId, Map<String, String> values) {
        MobclickAgent.onEvent(App.getContext(), eventId, values);
    }

    public void sendBugEvent(String desc) {
        MobclickAgent.reportError(App.getContext(), desc);
    }

    public void sendBugEvent(String desc, Throwable e) {
        // The description and the throwable go out as two separate error reports, not as one.
        MobclickAgent.reportError(App.getContext(), desc);
        MobclickAgent.reportError(App.getContext(), e);
    }

    public void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public void onKillProcess(Activity activity) {
        MobclickAgent.onKillProcess(activity);
    }
}
