/*
 * Static helpers that read and write app settings, counters and timestamps through PrefUtils, one
 * fixed key per value, so all state lives in preference storage and not in this class. Setters
 * overwrite a value, incrementers and adders read it and write it back plus an amount, and the
 * max-setters keep only a larger value. Some keys are shared by several methods, such as the login
 * trio and the dialog time and count pairs. The two once-a-day checks compare stored show times
 * with the current day and reset their counters when the day has changed, so they depend on the
 * time-updating methods being called when a dialog is shown.
 */
package com.melnodex.oldboy.data.mgr;

import com.melnodex.base.utils.PrefUtils;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.utils.JsonUtils;
import com.melnodex.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AppPrefs {
    public static boolean isNeedRefreshPostList() {
        return PrefUtils.getBoolean("key_need_refresh_post_list", false);
    }

    public static boolean isOpenTest() {
        return PrefUtils.getBoolean("key_open_test", false);
    }

    public static boolean isReportUserApp() {
        return PrefUtils.getBoolean("key_report_user_app", false);
    }

    /**
     * Reads through getLaunchCount so both use the same key; a missing value counts as 0, so the
     * first call stores 1.
     */
    public static void incrementLaunchCount() {
        String prefKey = "key_app_launch_cnt";
        int launchCountValue = getLaunchCount();
        PrefUtils.putInt(prefKey, launchCountValue + 1);
    }

    /**
     * Removes the flag, the JSON and the phone check together, so afterwards isLoggedIn and
     * isVerifyPhoneNumber return false and getLoginInfo returns "".
     */
    public static void clearLoginInfo() {
        PrefUtils.remove("loginFlag");
        PrefUtils.remove("loginInfo");
        PrefUtils.remove("key_verify_phone_number");
    }

    public static void updateNotificationDialogTime() {
        // This key must match the one read in shouldShowNotificationDialog; if only one is
        // changed, the check always sees a never-shown time.
        PrefUtils.putLong("lash_show_notification_dialog_time", System.currentTimeMillis());
    }

    public static void updateUpdateDialogTime() {
        PrefUtils.putLong("last_show_update_dialog_time", System.currentTimeMillis());
    }

    public static void incrementNotificationDialogCount() {
        // Only this call raises the count; shouldShowNotificationDialog compares it with a limit
        // and resets it to 0 on a new day.
        PrefUtils.putInt("show_notification_dialog_count", PrefUtils.getInt("show_notification_dialog_count", 0) + 1);
    }

    public static void incrementDownVideoCount() {
        PrefUtils.putInt("down_video_count", PrefUtils.getInt("down_video_count", 0) + 1);
    }

    public static void incrementFavoriteVideoCount() {
        PrefUtils.putInt("favorite_video_count", PrefUtils.getInt("favorite_video_count", 0) + 1);
    }

    public static void incrementUpdateUploadTimes() {
        PrefUtils.putInt("update_upload_times", PrefUtils.getInt("update_upload_times", 0) + 1);
    }

    public static void setUpdateCancelCount(int count) {
        PrefUtils.putInt("key_update_cancel_cnt", count);
    }

    public static void setCloseAd(boolean value) {
        PrefUtils.putBoolean("key_close_ad", value);
    }

    public static void setOpenTest(boolean value) {
        PrefUtils.putBoolean("key_open_test", value);
    }

    public static void setPermissionDialogTime(long time) {
        PrefUtils.putLong("last_show_permission_dialog_time", time);
    }

    public static void setShowTabInterstitialAdTime(long time) {
        PrefUtils.putLong("show_tab_interstitial_ad_time", time);
    }

    public static void setUploadLastTime(long time) {
        PrefUtils.putLong("key_upload_last_time", time);
    }

    public static void setWatchVideoTotalDuration(long timeInMs) {
        PrefUtils.putLong("watch_video_total_duration", timeInMs);
    }

    public static boolean isLoggedIn() {
        return PrefUtils.getBoolean("loginFlag", false);
    }

    public static int getLaunchCount() {
        String prefKey = "key_app_launch_cnt";
        return PrefUtils.getInt(prefKey, 0);
    }

    public static Long getSavedCurrentTime() {
        // Returns a boxed Long, unlike the other time getters.
        return PrefUtils.getLong("saved_current_time", 0L);
    }

    public static long getPermissionDialogTime() {
        return PrefUtils.getLong("last_show_permission_dialog_time", 0L);
    }

    public static int getFavoriteVideoCount() {
        return PrefUtils.getInt("favorite_video_count", 0);
    }

    public static long getShowTabInterstitialAdTime() {
        return PrefUtils.getLong("show_tab_interstitial_ad_time", 0L);
    }

    public static int getUpdateCancelCount() {
        return PrefUtils.getInt("key_update_cancel_cnt", 0);
    }

    public static String getUploadPath() {
        return PrefUtils.getString("key_upload_path", "");
    }

    public static long getFirstOpenTime() {
        // The default of -1 tells "never set" apart from a stored 0.
        return PrefUtils.getLong("first_open_time", -1L);
    }

    public static long getUploadLastTime() {
        return PrefUtils.getLong("key_upload_last_time", 0L);
    }

    public static int getUpdateUploadTimes() {
        return PrefUtils.getInt("update_upload_times", 0);
    }

    public static long getWatchOneVideoDuration() {
        return PrefUtils.getLong("watch_one_video_duration", 0L);
    }

    public static long getWatchSmallVideoDuration() {
        return PrefUtils.getLong("watch_small_video_duration", 0L);
    }

    public static long getWatchVideoTotalDuration() {
        return PrefUtils.getLong("watch_video_total_duration", 0L);
    }

    public static String getLoginInfo() {
        return PrefUtils.getString("loginInfo", "");
    }

    public static String getUpdateVersion() {
        return PrefUtils.getString("key_update_version", "");
    }

    public static boolean isVerifyPhoneNumber() {
        return PrefUtils.getBoolean("key_verify_phone_number", false);
    }

    public static long getSingDuration() {
        return PrefUtils.getLong("sing_duration", 0L);
    }

    public static int getDownVideoCount() {
        return PrefUtils.getInt("down_video_count", 0);
    }

    public static long getAppForegroundTime() {
        return PrefUtils.getLong("app_foreground_time", 0L);
    }

    /**
     * Adds to the stored total instead of replacing it: a stored 3000 plus 500 becomes 3500.
     */
    public static void setSingDurationLoad(long duration) {
        PrefUtils.putLong("sing_duration", duration + getSingDuration());
    }

    /**
     * Returns false when the limit from AdManager is 0 or less. Both times are formatted as a year
     * followed by a three-digit day of the year, so a difference of 1 or more means a later day,
     * and so does the jump at a year boundary. Example: last shown on day 44 and now day 45 gives
     * 1, so the count is reset and the result is true. On the same day, a limit of 2 gives true at
     * count 1 and false at count 2. With no time stored, the -1 default falls in an earlier year,
     * so the result is true.
     */
    public static boolean shouldShowNotificationDialog() {
        long time = PrefUtils.getLong("lash_show_notification_dialog_time", -1L);
        int showCount = PrefUtils.getInt("show_notification_dialog_count", 0);
        int dialogShowCount = AdManager.getInstance().getPermissionDialogShowCount();
        if (dialogShowCount <= 0) {
            return false;
        } else {
            Date now = new Date();
            Date date = new Date(time);
            String format = String.format("%tY%<tj", now);
            String dateFormat = String.format("%tY%<tj", date);

            // This check never moves the stored time or count itself; only
            // updateNotificationDialogTime and incrementNotificationDialogCount do.
            try {
                int days = Integer.parseInt(format) - Integer.parseInt(dateFormat);
                if (days >= 1) {
                    PrefUtils.putInt("show_notification_dialog_count", 0);
                    return true;
                } else {
                    return showCount < dialogShowCount;
                }
            } catch (Exception e) {
                // If a date string fails to parse, the count is reset and the dialog is not shown.
                PrefUtils.putInt("show_notification_dialog_count", 0);
                return false;
            }
        }
    }

    /**
     * Keeps the largest value seen: with 8000 stored, passing 5000 leaves 8000.
     */
    public static void setWatchSmallVideoDuration(long timeInMs) {
        long preDuration = getWatchSmallVideoDuration();
        if (timeInMs > preDuration) {
            PrefUtils.putLong("watch_small_video_duration", timeInMs);
        }
    }

    public static boolean isCloseAd() {
        return PrefUtils.getBoolean("key_close_ad", false);
    }

    /**
     * A null user is ignored. The flag and the JSON are written together, so isLoggedIn and
     * getLoginInfo stay in step.
     */
    public static void saveLoginInfo(UserBean user) {
        if (user == null) {
            return;
        }
        String userInfo = JsonUtils.toJsonString(user);
        PrefUtils.putBoolean("loginFlag", true);
        PrefUtils.putString("loginInfo", userInfo);
    }

    public static void setSavedCurrentTime(long utcTime) {
        PrefUtils.putLong("saved_current_time", utcTime);
    }

    public static int getWatchSmallVideoCount() {
        return PrefUtils.getInt("watch_small_video_count", 0);
    }

    public static String getCurrentInstallTime() {
        return PrefUtils.getString("current_install_time", "");
    }

    public static void setUpdateVersion(String version) {
        PrefUtils.putString("key_update_version", version);
    }

    public static void setUploadPath(String path) {
        PrefUtils.putString("key_upload_path", path);
    }

    public static void setNeedRefreshPostList(boolean value) {
        PrefUtils.putBoolean("key_need_refresh_post_list", value);
    }

    public static void setFirstOpenTime(long time) {
        PrefUtils.putLong("first_open_time", time);
    }

    /**
     * Keeps the largest count, so a lower count never replaces a higher one.
     */
    public static void setWatchSmallVideoCount(int count) {
        int lastCount = getWatchSmallVideoCount();
        if (count > lastCount) {
            PrefUtils.putInt("watch_small_video_count", count);
        }
    }

    /**
     * Joins the tags with "|", so a tag that contains "|" comes back as two tags. An empty list
     * stores "", which getUploadTags reads as an empty list rather than the defaults.
     */
    public static void saveUploadTags(List<String> tags) {
        StringBuilder sb = new StringBuilder();

        for (String tag : tags) {
            if (sb.length() != 0) {
                sb.append("|");
            }
            sb.append(tag);
        }

        PrefUtils.putString("key_upload_tags", sb.toString());
    }

    public static List<String> getUploadTags() {
        // A null value means nothing was ever saved, and only then is the default order for the
        // app type used.
        String tags = PrefUtils.getString("key_upload_tags", null);
        if (tags == null) {
            if (ConfigMgr.isOldboy()) {
                tags = "广场舞|戏曲|太极|生活";
            } else {
                if (ConfigMgr.isOpera()) {
                    tags = "戏曲|广场舞|太极|生活";
                } else {
                    tags = "太极|戏曲|广场舞|生活";
                }
            }
        }
        // The list from Arrays.asList has a fixed size, so callers can't add or remove entries.
        return !tags.isEmpty() ? Arrays.asList(tags.split("\\|")) : new ArrayList<>();
    }

    /**
     * Writes "<VERSION_CODEV2>_<time>" only when nothing is stored or the stored text lacks the
     * current version code, so later calls within one version keep the first time. The saved
     * current time is updated on every call.
     */
    public static void recordInstallTime(long utcTime) {
        String preInstallTime = getCurrentInstallTime();
        if (StringUtils.isEmpty(preInstallTime) || !preInstallTime.contains(AppInfo.VERSION_CODEV2)) {
            PrefUtils.putString("current_install_time", AppInfo.VERSION_CODEV2 + "_" + utcTime);
        }
        setSavedCurrentTime(utcTime);
    }

    public static void setVerifyPhoneNumber(boolean value) {
        PrefUtils.putBoolean("key_verify_phone_number", value);
    }

    /**
     * Uses the same day-of-year comparison as shouldShowNotificationDialog. On a later day it
     * resets the update cancel count to 0, which lets UpdateManager show the dialog again for the
     * same version. With no stored time, the -1 default gives false.
     */
    public static boolean isUpdateDialogShownToday() {
        long time = PrefUtils.getLong("last_show_update_dialog_time", -1L);
        Date now = new Date();
        Date date = new Date(time);
        String format = String.format("%tY%<tj", now);
        String dateFormat = String.format("%tY%<tj", date);

        try {
            int days = Integer.parseInt(format) - Integer.parseInt(dateFormat);
            if (days >= 1) {
                setUpdateCancelCount(0);
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Adds to the stored total: 1000 stored plus 250 becomes 1250.
     */
    public static void addAppForegroundTime(long timeInMs) {
        PrefUtils.putLong("app_foreground_time", getAppForegroundTime() + timeInMs);
    }

    /**
     * The longest single duration is kept as a maximum, while totalDuration is added to the
     * running total, so with 6000 and 10000 stored, a call with 4000 and 4000 leaves 6000 and
     * stores 14000.
     */
    public static void addWatchDuration(long duration, long totalDuration) {
        long curDuration = getWatchOneVideoDuration();
        if (duration > curDuration) {
            PrefUtils.putLong("watch_one_video_duration", duration);
        }

        curDuration = getWatchVideoTotalDuration();
        setWatchVideoTotalDuration(totalDuration + curDuration);
    }
}
