/*
 * Names the string keys for the app's stored settings, counters and timestamps, grouped loosely by
 * feature. Only the values matter to stored data: an entry saved under one value is found again
 * only by that exact string, so changing a value leaves older entries unread while renaming a
 * field is harmless.
 */
package com.melnodex.oldboy.data.global;

public class PrefKeys {

    /**
     * Same value as GlobalConstants.CREATED_SHORCUT, so either constant yields the identical key.
     */
    public static final String CREATED_SHORCUT = "created_shortcut";
    public static final String DOWN_VIDEO_COUNT = "down_video_count";
    public static final String FAVORITE_VIDEO_COUNT = "favorite_video_count";

    public static final String KEY_NEED_REFRESH_POST_LIST = "key_need_refresh_post_list";

    /**
     * These two values are camel-case, "loginFlag" and "loginInfo", unlike the snake-case keys
     * around them, and must be matched with that exact case.
     */
    public static final String KEY_LOGIN_FLAG = "loginFlag";
    public static final String KEY_LOGIN_INFO = "loginInfo";

    public static final String LAST_SHOW_UPDATE_DIALOG_TIME = "last_show_update_dialog_time";
    public static final String UPDATE_UPLOAD_TIMES = "update_upload_times";
    public static final String SHOW_TAB_INTERSTITIAL_AD_TIME = "show_tab_interstitial_ad_time";
    public static final String WATCH_ONE_VIDEO_DURATION = "watch_one_video_duration";
    public static final String WATCH_SMALL_VIDEO_COUNT = "watch_small_video_count";
    public static final String WATCH_VIDEO_TOTAL_DURATION = "watch_video_total_duration";
    public static final String WATCH_SMALL_VIDEO_DURATION = "watch_small_video_duration";
    public static final String APP_FOREGROUND_TIME = "app_foreground_time";
    public static final String IS_INIT_DP_SDK = "is_init_dp_sdk";
    public static final String SING_DURATION = "sing_duration";
    public static final String SAVED_CURRENT_TIME = "saved_current_time";

    public static final String CURRENT_INSTALL_TIME = "current_install_time";
    public static final String FIRST_OPEN_TIME = "first_open_time";
    public static final String SP_NIGHT_MODEL = "sp_night_model";
    public static final String LAST_SHOW_PERMISSION_DIALOG_TIME
            = "last_show_permission_dialog_time";
    /**
     * The key string begins "lash_show", not "last_show" as the field name does; lookups go by the
     * value as written, so changing its spelling would make entries stored under it unreachable.
     */
    public static final String LAST_SHOW_NOTIFICATION_DIALOG_TIME
            = "lash_show_notification_dialog_time";
    public static final String SHOW_NOTIFICATION_DIALOG_COUNT
            = "show_notification_dialog_count";

    public static final String KEY_APP_LAUNCH_CNT = "key_app_launch_cnt";

    public static final String KEY_CUR_PLAY_TITLE = "key_cur_play_title";

    public static final String KEY_UPDATE_VERSION = "key_update_version";
    /**
     * 约定了版本升级框的取消次数
     */
    public static final String KEY_UPDATE_CANCEL_CNT = "key_update_cancel_cnt";
    /**
     * 记录首次打开当前版本的时间
     */
    public static final String KEY_VERSION_FIRST_START_TIME = "key_version_first_start_time";

    /*播放历史*/
    public static final String KEY_PLAY_HISTORY = "key_play_history";
    public static final String KEY_CUR_PLAY_INDEX = "key_cur_play_index";

    public static final String KEY_GUIDE_MASK = "key_guide_mask";
    public static final String KEY_UPLOAD_PATH = "key_upload_path";
    public static final String KEY_UPLOAD_TAGS = "key_upload_tags";
    public static final String KEY_UPLOAD_LAST_TIME = "key_upload_last_time";

    public static final String KEY_OPEN_TEST = "key_open_test";
    public static final String KEY_OPEN_APP_TIME = "key_open_app_time";
    public static final String KEY_CLOSE_AD = "key_close_ad";
    public static final String KEY_REPORT_USER_APP = "key_report_user_app";

    public static final String KEY_FFMPEG_SO_URL = "key_ffmpeg_so_url";

    public static final String KEY_VERIFY_PHONE_NUMBER = "key_verify_phone_number";

    /**
     * SP_SUPPORT_FORMAT and SP_SUPPORT_BITRATE share names with GlobalConstants.SUPPORT_FORMAT and
     * SUPPORT_BITRATE, whose defaults are "aac" and "24k".
     */
    public static final String SP_SUPPORT_FORMAT = "sp_support_format";
    public static final String SP_SUPPORT_MEDIA = "sp_support_media";
    public static final String SP_DELETE_DOWNLOAD_WITH_FILE = "sp_del_download_with_file";
    public static final String SP_HEADPHONE_OUT_PAUSE = "sp_headphone_pause";
    public static final String SP_HEADPHONE_CONTROL = "sp_headphone_control";
    public static final String SP_SUPPORT_BITRATE = "sp_support_bitrate";
}
