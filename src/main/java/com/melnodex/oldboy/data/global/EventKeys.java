/*
 * Declares one string constant per key and nothing else: no methods, no instance state, so code
 * elsewhere only reads these public static final fields by name. Each initializer is a string
 * literal, so each field is a compile-time constant that the Java compiler copies into every class
 * that uses it; a changed value reaches those classes only when they are recompiled. Values come
 * in two spellings, lower snake case and upper snake case, and because String equality is
 * case-sensitive, the exact spelling is part of each key.
 */
package com.melnodex.oldboy.data.global;

/**
 * Only static fields are declared, so a key is read as EventKeys.NAME without creating an
 * instance.
 */
public class EventKeys {

    /**
     * The value matches the constant name in lower case; many keys follow that pattern, but
     * several below do not, so trace a key by its string value rather than by its field name.
     */
    public static final String UNZIP_SO_FAIL_REASON = "unzip_so_fail_reason";

    /**
     * Its counterpart EVENT_LAUNCH_LOGIN_OK further down has an upper-case value, so the two
     * launch-login keys differ in spelling style as well as in suffix.
     */
    public static final String EVENT_LAUNCH_LOGIN_EXIT = "event_launch_login_exit";

    // 切换tab
    public static final String EVENT_CLICK_TAB = "event_click_tab";

    /**
     * This value is a prefix of EVENT_CLICK_SEARCH_DANCE_MORE's value; equals keeps them apart,
     * but a startsWith check on this value would match both.
     */
    public static final String EVENT_CLICK_SEARCH_DANCE = "event_click_search_dance";

    /**
     * "event_search" is likewise a prefix of the values of EVENT_SEARCH_CLICK and the other search
     * keys, so only exact comparison tells them apart.
     */
    public static final String EVENT_SEARCH = "event_search";

    public static final String EVENT_SEARCH_CLICK = "event_search_click";

    public static final String EVENT_CLICK_SEARCH_ALBUM = "event_click_search_album";

    // 搜索热词
    public static final String SEARCH_HOT_KEY = "search_hot_key";

    // 更多搜索需要用的
    public static final String EVENT_CLICK_SEARCH_DANCE_MORE = "event_click_search_dance_more";

    /**
     * Paired with EVENT_CLICK_SEARCH_DANCE_MORE above; each differs from its base key only by the
     * "_more" suffix.
     */
    public static final String EVENT_CLICK_SEARCH_ALBUM_MORE = "event_click_search_album_more";

    public static final String EVENT_SHOW_SEARCH_ALBUM = "event_show_search_album";

    // 分享统计
    public static final String EVENT_SHARE = "event_share";

    // 点赞
    public static final String EVENT_PRAISE = "event_praise";

    public static final String EVENT_GOODS_PAGE = "event_goods_page";

    // 小视频页面点击
    public static final String EVENT_CLICK_SMALL_VIDEO = "event_click_small_video";

    // 点击帖子中的item，比如视频，图片，链接等
    public static final String EVENT_CLICK_POST_ITEM = "event_click_post_item";

    // 点击图片中的item跳转到帖子
    public static final String EVENT_CLICK_POST_PIC_ITEM = "click_post_pic_item";

    // 应用内消息点击
    public static final String EVENT_MINE_MESSAGE = "event_mine_message";

    /**
     * The value has no "event_" prefix, the same style as USER_COMMENT_ITEM_DELETE_CLICK and
     * USER_COMMENT_ITEM_DELETE_SUCCESS further down.
     */
    public static final String USER_COMMENT_ITEM_CLICK = "user_comment_item_click";

    /**
     * The value is the constant name in upper case, unlike its lower-case neighbours;
     * "event_download_app" would be a different key.
     */
    public static final String EVENT_DOWNLOAD_APP = "EVENT_DOWNLOAD_APP";

    public static final String EVENT_PROMOTE_DOWN = "event_promote_down";

    public static final String EVENT_POST_PIC_VIEW = "event_post_pic_view";

    public static final String EVENT_UPLOAD_PAGE = "event_upload_page";

    public static final String UPLOAD_PAGE_SHOW = "upload_page_show";

    /**
     * MAIN_UPLOAD_CLICK, TAB_UPLOAD_CLICK and FLOAT_UPLOAD_CLICK differ only in their first word,
     * giving three separate keys for the same action word.
     */
    public static final String MAIN_UPLOAD_CLICK = "main_upload_click";

    public static final String TAB_UPLOAD_CLICK = "tab_upload_click";

    public static final String FLOAT_UPLOAD_CLICK = "float_upload_click";

    public static final String MAIN_COMMUNITY_CLICK = "main_community_click";

    public static final String HOME_NAV_CLICK = "home_nav_click";

    public static final String EVENT_POST_UPLOAD = "event_post_upload";

    public static final String EVENT_CANCEL_UPLOAD_STATUS = "event_cancel_upload_status";

    /**
     * Upper case like EVENT_DOWNLOAD_APP, while EVENT_DOWNLOAD_SRC below uses lower case.
     */
    public static final String EVENT_DOWNLOAD_VIDEO = "EVENT_DOWNLOAD_VIDEO";

    // 帖子中显示媒体流失败统计
    public static final String VIDEO_PLAYER_ERROR = "video_player_error";


    // 抖音下载
    public static final String DY_VIDEO_EVENT = "dy_video_event";

    // 下载来源
    public static final String EVENT_DOWNLOAD_SRC = "download_src";

    /**
     * "event_youku_play" is a prefix of both the success and error values that follow, so the
     * three are distinct only under exact comparison.
     */
    public static final String EVENT_YOUKU_PLAY = "event_youku_play";
    // 优酷播放成功
    public static final String EVENT_YOUKU_PLAY_SUCCESS = "event_youku_play_success";
    // 优酷播放失败
    public static final String EVENT_YOUKU_PLAY_ERROR = "event_youku_play_error";

    public static final String DY_VIDEO_PLAY = "dy_video_play";

    /**
     * KS_VIDEO_EVENT, KS_VIDEO_ERROR_EVENT and KS_VIDEO_PLAY follow the same naming as
     * DY_VIDEO_EVENT and DY_VIDEO_PLAY, with no "event_" prefix in the value.
     */
    public static final String KS_VIDEO_EVENT = "ks_video_event";

    public static final String KS_VIDEO_ERROR_EVENT = "ks_video_error_event";

    public static final String KS_VIDEO_PLAY = "ks_video_play";

    // ddurl为空时的统计
    public static final String EVENT_VIDEO_NO_DDURL = "event_video_no_ddurl";

    // 点击视频播放
    public static final String EVENT_PLAY_FROM_LIST = "EVENT_PLAY_FROM_LIST";

    // 音乐tab
    public static final String EVENT_MUSIC_ALBUM = "EVENT_MUSIC_ALBUM";

    /**
     * Upper case, while EVENT_HOME_LIST_PLAY just below is lower case.
     */
    public static final String EVENT_HOME_HOT = "EVENT_HOME_HOT";

    // home item 点击
    public static final String EVENT_HOME_LIST_PLAY = "event_home_list_play";

    public static final String EVENT_VIDEO_BANNER_AD_SHOW = "event_video_banner_ad_show";

    public static final String EVENT_VIDEO_BANNER_NATIVE_AD_SHOW = "event_video_banner_native_ad_show";

    public static final String EVENT_EXIT_LOGIN = "EVENT_EXIT_LOGIN";

    public static final String LOGIN_EXIT_DIALOG = "login_exit_dialog";

    /**
     * The value ends in "_click" and leaves out the "_NEXT" that ends the field name, so code that
     * checks the sent string must look for "event_take_off_video_click".
     */
    public static final String EVENT_TAKE_OFF_VIDEO_CLICK_NEXT = "event_take_off_video_click";

    public static final String DOWN_SO_EVENT = "down_so_event";

    /**
     * Shares the "_so_fail_reason" ending with UNZIP_SO_FAIL_REASON at the top; the two values
     * differ only in the first word.
     */
    public static final String DOWN_SO_FAIL_REASON = "down_so_fail_reason";

    public static final String UPDATE_CONFIG_STATE = "update_config_state";

    /**
     * "update_config_state" and "update_config_success" share the "update_config_" prefix but are
     * separate keys.
     */
    public static final String UPDATE_CONFIG_SUCCESS = "update_config_success";

    public static final String HOT_POST_PAGE = "hot_post_page";

    public static final String POST_DETAIL_PAGE = "post_detail_page";

    public static final String COMMENT_DETAIL_PAGE = "comment_detail_page";

    /**
     * Builds on the "user_comment_item_" prefix of USER_COMMENT_ITEM_CLICK; the delete click and
     * delete success values are separate keys.
     */
    public static final String USER_COMMENT_ITEM_DELETE_CLICK = "user_comment_item_delete_click";

    public static final String USER_COMMENT_ITEM_DELETE_SUCCESS = "user_comment_item_delete_success";

    public static final String VIDEO_PLAY_ALBUM = "video_play_album";

    public static final String EVENT_MUSIC_AREA_COLL = "EVENT_MUSIC_AREA_COLL";

    public static final String VIDEO_PLAY_LOG = "video_play_log";


    /**
     * VIDEO_START_AD_LOG and VIDEO_INSERT_AD_LOG both end in "_ad_log", the same ending pattern as
     * VIDEO_PLAY_LOG.
     */
    public static final String VIDEO_START_AD_LOG = "video_start_ad_log";

    public static final String VIDEO_INSERT_AD_LOG = "video_insert_ad_log";

    public static final String EVENT_HISTORY_ALL_SELECT = "EVENT_HISTORY_ALL_SELECT";

    public static final String EVENT_HISTORY_ITEM_SELECT = "EVENT_HISTORY_ITEM_SELECT";

    public static final String EVENT_LOGIN_PAGE_GET_CODE_FAILED = "event_login_page_get_code_failed";

    public static final String EVENT_LOGIN_PAGE_PHONE_LOGIN_FAILED = "event_login_page_phone_login_failed";

    /**
     * "EVENT_LOGIN" is a prefix of "EVENT_LOGIN_PAGE" and of the other upper-case login values,
     * while the failed and cancel login values are lower case.
     */
    public static final String EVENT_LOGIN = "EVENT_LOGIN";

    public static final String EVENT_LOGIN_PAGE = "EVENT_LOGIN_PAGE";

    public static final String EVENT_CLICK_PAUSE_START = "event_click_pause_start";

    public static final String EVENT_CLICK_CANCEL_UPLOAD = "event_click_cancel_upload";


    public static final String EVENT_LAUNCH_LOGIN_OK = "EVENT_LAUNCH_LOGIN_OK";

    public static final String EVENT_HISTORY_EDIT = "EVENT_HISTORY_EDIT";

    public static final String EVENT_HISTORY_LONG_EDIT = "EVENT_HISTORY_LONG_EDIT";

    public static final String EVENT_HISTORY_DELETE = "EVENT_HISTORY_DELETE";

    public static final String EVENT_LOGIN_AUTH_CANCEL = "event_login_auth_cancel";

    public static final String EVENT_LOGIN_AUTH_FAILED = "event_login_auth_failed";

    /**
     * The value is only "reason", with no event prefix, so it is far shorter than the field name
     * and could equal any other plain "reason" string used elsewhere.
     */
    public static final String EVENT_LOGIN_AUTH_FAILED_REASON = "reason";

    /**
     * EVENT_LOGIN_AUTH_OK and EVENT_LOGIN_SERVER_OK are upper case, while the auth cancel and
     * failed keys above are lower case.
     */
    public static final String EVENT_LOGIN_AUTH_OK = "EVENT_LOGIN_AUTH_OK";

    public static final String EVENT_LOGIN_SERVER_OK = "EVENT_LOGIN_SERVER_OK";

    public static final String EVENT_CLICK_DELETE_ALL = "event_click_delete_all";

    public static final String EVENT_PROMOTE_OPERA_DOWN = "EVENT_PROMOTE_OPERA_DOWN";

    public static final String EVENT_PROMOTE_OLDBOY_DOWN = "EVENT_PROMOTE_OLDBOY_DOWN";

    public static final String EVENT_PROMOTE_OPERA_DISPLAY = "EVENT_PROMOTE_OPERA_DISPLAY";

    public static final String EVENT_PROMOTE_OLDBOY_DISPLAY = "EVENT_PROMOTE_OLDBOY_DISPLAY";

    public static final String EVENT_PROMOTE_TAIJI_DOWN = "EVENT_PROMOTE_TAIJI_DOWN";

    public static final String EVENT_PROMOTE_TAIJI_DISPLAY = "EVENT_PROMOTE_TAIJI_DISPLAY";

    /**
     * Like EVENT_DOWNLOAD_SRC, the value drops the "event_" prefix of the field name and is just
     * "play_src".
     */
    public static final String EVENT_PLAY_SRC = "play_src";

    public static final String EVENT_USER_ATTENTION_CLICK_LOGIN = "event_user_attention_click_login";

    public static final String EVENT_CLOUD_LIST_MERGE = "EVENT_CLOUD_LIST_MERGE";

    // 压缩结果
    public static final String EVENT_COMPRESS_RESULT = "event_compress_result";

    /**
     * Shares the "event_compress_" prefix with EVENT_COMPRESS_RESULT, EVENT_COMPRESS_COUNT and the
     * compress keys further down.
     */
    public static final String EVENT_COMPRESS_TIME = "event_compress_time";

    public static final String EVENT_COMPRESS_COUNT = "event_compress_count";

    public static final String EVENT_DANCE_VIDEO = "EVENT_DANCE_VIDEO";

    public static final String EVENT_DANCE_MUSIC = "EVENT_DANCE_MUSIC";

    public static final String EVENT_MINE_DOWNLOAD = "EVENT_MINE_DOWNLOAD";

    public static final String EVENT_MINE_HISTORY = "EVENT_MINE_HISTORY";

    public static final String EVENT_DUO_NEWS = "EVENT_DUO_NEWS";

    public static final String EVENT_UPDATE_DIALOG_OK = "EVENT_UPDATE_DIALOG_OK";

    /**
     * Lower case, while EVENT_UPDATE_DIALOG_OK and EVENT_UPDATE_DIALOG_SHOW around it are upper
     * case, so the three dialog keys do not share one spelling style.
     */
    public static final String EVENT_UPDATE_DIALOG_CANCEL = "event_update_dialog_cancel";

    public static final String EVENT_UPDATE_DIALOG_SHOW = "EVENT_UPDATE_DIALOG_SHOW";

    public static final String EVENT_EDIT_USER_CAMERA = "EVENT_EDIT_USER_CAMERA";

    public static final String EVENT_EDIT_USER_ALBUM = "EVENT_EDIT_USER_ALBUM";

    public static final String EVENT_EDIT_USER_INFO = "EVENT_EDIT_USER_INFO";

    public static final String EVENT_EDIT_USER_SAVE = "EVENT_EDIT_USER_SAVE";

    /**
     * "EVENT_EDIT_USER_SAVE" is a prefix of "EVENT_EDIT_USER_SAVE_OK", so only exact comparison
     * keeps save and save-ok apart.
     */
    public static final String EVENT_EDIT_USER_SAVE_OK = "EVENT_EDIT_USER_SAVE_OK";

    public static final String EVENT_ALBUM_HEAD_OLDBOY_DOWN = "EVENT_ALBUM_HEAD_OLDBOY_DOWN";

    public static final String EVENT_ALBUM_HEAD_OPERA_DOWN = "EVENT_ALBUM_HEAD_OPERA_DOWN";

    public static final String EVENT_ALBUM_HEAD_TAIJI_DOWN = "EVENT_ALBUM_HEAD_TAIJI_DOWN";

    public static final String EVENT_MINE_MY_COMMENT = "event_mine_my_comment";

    public static final String EVENT_MINE_USER_DETAIL = "event_mine_user_detail";

    public static final String YOUKU_SEARCH_BUTTON_CLICK = "youku_search_button_click";

    public static final String SHOW_SHARE_DD = "show_share_dd";

    public static final String TIPS_SHARE = "tips_share";

    public static final String USER_ATTENTION_MESSAGE = "user_attention_message";

    public static final String PHONE_VERIFY_PAGE_SHOW = "phone_verify_page_show";

    /**
     * "send_verify_code" is a prefix of "send_verify_code_success"; the phone verify keys around
     * it are all lower case with no "event_" prefix.
     */
    public static final String SEND_VERIFY_CODE = "send_verify_code";

    public static final String SEND_VERIFY_CODE_SUCCESS = "send_verify_code_success";

    public static final String PHONE_VERIFY_SUCCESS = "phone_verify_success";

    public static final String PHONE_VERIFY_NEXT_TIME = "phone_verify_next_time";

    public static final String EVENT_VIDEO_MORE_SEARCH_EVENT = "EVENT_VIDEO_MORE_SEARCH_EVENT";

    // 统计自更新成功
    public static final String EVENT_UPDATE_SELF_SUCCESS = "event_update_self_success";

    public static final String FEED_AD_WEIGHT = "feed_ad_weight";

    public static final String EVENT_UPDATE_MARKET_SUCCESS = "EVENT_UPDATE_MARKET_SUCCESS";

    public static final String EVENT_LOAD_MELNODEX_AD_DEX = "event_load_melnodex_ad_dex";

    public static final String RELEASE_MEDIA_PLAYER_FAILED = "release_media_player_failed";

    public static final String STOP_MEDIA_PLAYER_FAILED = "stop_media_player_failed";

    /**
     * The field says GOOD but the value says "goods", so a search for the sent string must use
     * "ddk_goods_skip".
     */
    public static final String DDK_GOOD_SKIP = "ddk_goods_skip";

    /**
     * The four USB keys share the "event_usb_" prefix, and "event_usb_copy" is itself a prefix of
     * "event_usb_copy_error".
     */
    public static final String EVENT_USB_DEVICE = "event_usb_device";
    public static final String EVENT_USB_COPY = "event_usb_copy";
    public static final String EVENT_USB_COPY_ERROR = "event_usb_copy_error";
    public static final String EVENT_USB_HELP_CLICK = "event_usb_help_click";

    public static final String UPDATE_NOT_DOWN_ALL_EXIT = "update_not_down_all_exit";

    public static final String DOWNLOADING_EXIT = "downloading_exit";

    /**
     * The field name spells UPLOADDING, but the value is "uploading_exit".
     */
    public static final String UPLOADDING_EXIT = "uploading_exit";

    /**
     * EVENT_LESS_THREE_MINUTES_EXIT and EVENT_LESS_THREE_MINUTES_HOME differ only in their last
     * word.
     */
    public static final String EVENT_LESS_THREE_MINUTES_EXIT = "event_less_three_minutes_exit";

    public static final String EVENT_LESS_THREE_MINUTES_HOME = "event_less_three_minutes_home";

    public static final String LOGIN_PRIVACY_CHECK_STATE = "login_privacy_check_state";

    public static final String DPSDK_INIT_EVENT = "dpsdk_init_event";

    public static final String EVENT_SHOW_NO_USB_DIALOG = "event_show_no_usb_dialog";

    public static final String LOGIN_PAGE_EVENT = "login_page_event";

    public static final String LOGIN_QQ_WX_FAILED = "login_qq_wx_failed";

    public static final String EVENT_DESTROY_ACCOUNT_SUCCESS = "event_destroy_account_success";

    public static final String EVENT_DJ_ALBUM_DOWN = "EVENT_DJ_ALBUM_DOWN";

    public static final String EVENT_PROMOTE_APP = "event_promote_app";

    public static final String NEW_USER_APPLIST = "new_user_applist";

    public static final String OLD_USER_APPLIST = "old_user_applist";

    public static final String EVENT_ARTIST_CLICK_EVENT = "EVENT_ARTIST_CLICK_EVENT";

    /**
     * Written "public final static" rather than "public static final"; the modifier order does not
     * change the meaning, so these fields are the same kind of constant as the rest.
     */
    public final static String EVENT_REPERTORY_CLICK_EVENT = "EVENT_REPERTORY_CLICK_EVENT";

    public final static String EVENT_REPERTORY_SUB_PAGE_EVENT = "EVENT_REPERTORY_SUB_PAGE_EVENT";

    public final static String EVENT_ALBUM_PAGE_SELECT_EVENT = "EVENT_ALBUM_PAGE_SELECT_EVENT";

    /**
     * Lower case among upper-case neighbours, so this key does not share their spelling style.
     */
    public final static String EVENT_REFRESH_ALBUM = "event_refresh_album";

    public final static String EVENT_READ_NEWS = "EVENT_READ_NEWS";

    public final static String EVENT_CHANGE_USER_PIC = "EVENT_CHANGE_USER_PIC";

    public final static String EVENT_CHANGE_USER_BG = "EVENT_CHANGE_USER_BG";

    public final static String EVENT_WUQU_PLAY = "EVENT_WUQU_PLAY";

    public final static String EVENT_WUQU_DOWN = "EVENT_WUQU_DOWN";

    public final static String EVENT_GOOD_PRAISE = "EVENT_GOOD_PRAISE";

    /**
     * The three permission keys here are lower case and differ by the word before "_permission" or
     * "_permission_dialog".
     */
    public final static String EVENT_PRIVACY_DIALOG_PERMISSION = "event_privacy_dialog_permission";

    public final static String EVENT_SPLASH_PERMISSION = "event_splash_permission";

    public final static String EVENT_NOTIFICATION_PERMISSION_DIALOG = "event_notification_permission_dialog";

    // Channel需要不需要显示appx下载的广告
    public final static String CHANNEL_SHOW_APPX_AD = "channel_show_appx_ad";

    // 版本需要不需要显示appx下载的广告
    public final static String VERSION_SHOW_APPX_AD = "version_show_appx_ad";

    public final static String CHANNEL_SHOW_YOUKU_AD = "channel_show_youku_ad";

    /**
     * The value drops the "CONFIG_" part of the field name and is just "hide_channel_id".
     */
    public final static String CONFIG_HIDE_CHANNEL_ID = "hide_channel_id";

    public final static String EVENT_YK_SHORT_VIDEO = "event_yk_short_video";

    /**
     * Upper case, while EVENT_YK_SHORT_VIDEO just above is lower case.
     */
    public final static String EVENT_YK_M3U8_FAILED = "EVENT_YK_M3U8_FAILED";

    public final static String EVENT_DOWN_SO_DIALOG = "event_down_so_dialog";

    /**
     * "event_compress_so_ready" and "event_compress_so_not_ready" differ only by "not_", so a
     * check for "ready" alone would match both.
     */
    public final static String EVENT_COMPRESS_SO_READY = "event_compress_so_ready";

    public final static String EVENT_COMPRESS_SO_NOT_READY = "event_compress_so_not_ready";

    public final static String EVENT_COMPRESS_START = "event_compress_start";

    public final static String EVENT_COMPRESS_SO_INIT_SUCCESS = "event_compress_so_init_success";

    public final static String EVENT_DOWN_PERMISSION = "event_down_permission";

    public final static String EVENT_ERGE_SEARCH_DOWN = "event_erge_search_down";

    /**
     * The two album download keys here are upper case, while the search download keys around them
     * are lower case.
     */
    public final static String EVENT_ERGE_ALBUM_SONG_DOWN = "EVENT_ERGE_ALBUM_SONG_DOWN";

    public final static String EVENT_ERGE_ALBUM_CARTOON_DOWN = "EVENT_ERGE_ALBUM_CARTOON_DOWN";

    public final static String EVENT_CARTOON_SEARCH_DOWN = "event_cartoon_search_down";

    public final static String EVENT_DJ_SEARCH_DOWN = "event_dj_search_down";

    public final static String EVENT_PROMOTE_DJ_DOWN = "event_promote_dj_down";

    /**
     * "event_account_setting" is a prefix of each of the three account setting keys below it.
     */
    public static final String EVENT_ACCOUNT_SETTING = "event_account_setting";

    public static final String EVENT_ACCOUNT_SETTING_EDIT_USER = "event_account_setting_edit_user";

    public static final String EVENT_ACCOUNT_SETTING_BIND_PHONE = "event_account_setting_bind_phone";

    public static final String EVENT_ACCOUNT_SETTING_DESTROY_ACCOUNT = "event_account_setting_destroy_account";

    /**
     * From here the settings and update keys are upper case, except EVENT_FEEDBACK and
     * EVENT_BUY_UPAN_CLICK.
     */
    public static final String EVENT_SYSTEM_SETTING = "EVENT_SYSTEM_SETTING";

    public static final String EVENT_CLEAR_CACHE = "EVENT_CLEAR_CACHE";

    public static final String EVENT_UPDATE_VERSION = "EVENT_UPDATE_VERSION";

    /**
     * EVENT_UPDATE_DOWN_SUCCESS and EVENT_UPDATE_DOWN_FAIL differ only in their last word.
     */
    public static final String EVENT_UPDATE_DOWN_SUCCESS = "EVENT_UPDATE_DOWN_SUCCESS";

    public static final String EVENT_UPDATE_DOWN_FAIL = "EVENT_UPDATE_DOWN_FAIL";

    public static final String EVENT_FEEDBACK = "event_feedback";

    public static final String EVENT_BUY_UPAN_CLICK = "event_buy_upan_click";

    /**
     * Upper case like EVENT_SYSTEM_SETTING, so "event_about_us" would be a different key.
     */
    public static final String EVENT_ABOUT_US = "EVENT_ABOUT_US";
}
