/*
 * Defines string constants that the class comment calls statistics event names, grouped by inline
 * comments into ad load, ad request and show, interstitial, playback, login, upload, account and
 * other sets. The class has no methods, state or call order, and every field is a public static
 * final String initialised from a literal. That makes each field a compile-time constant, so javac
 * copies the literal into every class that reads it, and an edited value reaches a caller only
 * after that caller is recompiled. The values follow no single scheme: some are lower-case
 * snake_case, some repeat the field name in upper case, and several carry suffixes such as "2",
 * "v2" or "_v2" that the field name lacks. The string literal, not the field name, is what any
 * consumer receives.
 */
package com.melnodex.oldboy.data.global;

/**
 * 统计点事件名列表
 */
public class AnalyticsEventNames {

    // 激励视频广告log
    /** 长视频入口激励广告加载成功 */
    public static final String LONG_VIDEO_REWARD_VIDEO_AD_LOG_EVENT = "long_video_reward_video_ad_log_event";
    /** 长视频入口激励广告加载失败 */
    public static final String LONG_VIDEO_REWARD_VIDEO_AD_FAIL_LOG_EVENT = "long_video_reward_video_ad_fail_log_event";
    /** 长视频界面信息流图片广告加载成功 */
    public static final String LONG_VIDEO_STREAM_PIC_AD_LOG_EVENT = "long_video_stream_pic_ad_log_event";
    /** 竖屏播放信息流图片广告加载失败*/
    public static final String PORTRAIT_VIDEO_STREAM_PIC_AD_FAIL_LOG_EVENT = "p_video_stream_pic_ad_fail";
    /** 竖屏播放信息流图片广告加载成功*/
    public static final String PORTRAIT_VIDEO_STREAM_PIC_AD_LOG_EVENT = "portrait_video_stream_pic_ad_log_event";
    /** 竖屏播放信息流视频广告加载失败*/
    public static final String PORTRAIT_VIDEO_STREAM_VIDEO_AD_LOG_FAIL_LOG_EVENT = "p_video_stream_video_ad_fail";
    /** 竖屏播放信息流视频广告加载成功*/
    public static final String PORTRAIT_VIDEO_STREAM_VIDEO_AD_LOG_EVENT = "portrait_video_stream_video_ad_log_event";
    /** 长视频界面信息流视频广告加载失败 */
    public static final String LONG_VIDEO_STREAM_VIDEO_AD_FAIL_LOG_EVENT = "long_video_stream_video_ad_fail_log_event";
    /** 长视频界面信息流视频广告加载成功 */
    public static final String LONG_VIDEO_STREAM_VIDEO_AD_LOG_EVENT = "long_video_stream_video_ad_log_event";
    /** 长视频界面视频贴片广告加载失败 */
    public static final String LONG_VIDEO_TIEPIAN_VIDEO_AD_FAIL_LOG_EVENT = "long_video_tiepian_video_ad_fail_log_event";
    /** 长视频界面视频贴片广告加载成功 */
    public static final String LONG_VIDEO_TIEPIAN_VIDEO_AD_LOG_EVENT = "long_video_tiepian_video_ad_log_event";
    /** 长视频界面轮播信息流图片广告加载失败*/
    public static final String LONG_VIDEO_LOOP_STREAM_PIC_AD_FAIL_LOG_EVENT = "long_video_loop_stream_pic_ad_fail_log";
    /** 长视频界面轮播信息流图片广告加载成功*/
    public static final String LONG_VIDEO_LOOP_STREAM_PIC_AD_LOG_EVENT = "long_video_loop_stream_pic_ad_log";
    /** 插视频入口信息流轮播图片广告加载失败*/
    public static final String INSERT_VIDEO_LOOP_STREAM_PIC_AD_FAIL_LOG_EVENT = "insert_video_loop_stream_pic_ad_fail_log";
    /** 插视频入口信息流轮播图片广告加载成功*/
    public static final String INSERT_VIDEO_LOOP_STREAM_PIC_AD_LOG_EVENT = "insert_video_loop_stream_pic_ad_log";
    /** 插视频入口信息流图片广告加载成功*/
    public static final String INSERT_VIDEO_STREAM_PIC_AD_LOG_EVENT = "insert_video_stream_pic_ad_log_event";
    /** 长视频界面抽屉视频广告加载失败 */
    public static final String LONG_VIDEO_DRAWER_VIDEO_AD_FAIL_LOG_EVENT = "long_video_drawer_video_ad_fail_log_event";
    /** 长视频界面抽屉视频广告加载成功 */
    public static final String LONG_VIDEO_DRAWER_VIDEO_AD_LOG_EVENT = "long_video_drawer_video_ad_log_event";
    /** 长视频界面全屏视频广告加载失败 */
    public static final String LONG_VIDEO_FULL_VIDEO_AD_FAIL_LOG_EVENT = "long_video_full_video_ad_fail_log_event";
    /** 长视频界面全屏视频广告加载成功 */
    public static final String LONG_VIDEO_FULL_VIDEO_AD_LOG_EVENT = "long_video_full_video_ad_log_event";
    /** 插视频入口信息流视频广告加载失败 */
    public static final String INSERT_VIDEO_STREAM_VIDEO_AD_FAIL_LOG_EVENT = "insert_video_stream_video_ad_fail_log_event";
    /** 插视频入口信息流视频广告加载成功 */
    public static final String INSERT_VIDEO_STREAM_VIDEO_AD_LOG_EVENT = "insert_video_stream_video_ad_log_event";
    /** 插视频入口抽屉视频广告加载失败 */
    public static final String INSERT_VIDEO_DRAWER_VIDEO_AD_FAIL_LOG_EVENT = "insert_video_drawer_video_ad_fail_log_event";
    /** 插视频入口抽屉视频广告加载成功 */
    public static final String INSERT_VIDEO_DRAWER_VIDEO_AD_LOG_EVENT = "insert_video_drawer_video_ad_log_event";
    /** 插视频入口全屏视频广告加载失败 */
    public static final String INSERT_VIDEO_FULL_VIDEO_AD_FAIL_LOG_EVENT = "insert_video_full_video_ad_fail_log_event";
    /** 插视频入口全屏视频广告加载成功 */
    public static final String INSERT_VIDEO_FULL_VIDEO_AD_LOG_EVENT = "insert_video_full_video_ad_log_event";
    /** 激励视频广告加载失败 */
    public static final String INSERT_VIDEO_REWARD_VIDEO_AD_FAIL_LOG_EVENT = "insert_video_reward_video_ad_fail_log_event";
    /** 激励视频广告加载成功 */
    public static final String INSERT_VIDEO_REWARD_VIDEO_AD_LOG_EVENT = "insert_video_reward_video_ad_log_event";

    /** 竖屏界面（点击视频开始播放目标播放页面）贴片广告加载失败*/
    public static final String PORTRAIT_VIDEO_TIE_PIAN_AD_FAIL_LOG_EVENT = "portrait_video_tiepian_ad_fail_log";
    /** 竖屏界面（点击视频开始播放目标播放页面）贴片广告加载成功*/
    public static final String PORTRAIT_VIDEO_TIE_PIAN_AD_LOG_EVENT = "portrait_video_tiepian_ad_log";
    /** 竖屏界面（点击视频开始播放目标播放页面）轮播信息流图片广告加载失败*/
    public static final String PORTRAIT_VIDEO_LOOP_STREAM_PIC_AD_FAIL_LOG_EVENT = "p_video_loop_stream_pic_ad_fail";
    /** 竖屏界面（点击视频开始播放目标播放页面）轮播信息流图片广告加载成功*/
    public static final String PORTRAIT_VIDEO_LOOP_STREAM_PIC_AD_LOG_EVENT = "portrait_video_loop_stream_pic_ad_log_event";
    /** 启动插屏广告加载失败/成功 */
    public static final String LAUNCH_INTERSTITIAL_AD_FAIL_LOG = "launch_interstitial_ad_fail_log2";
    /**
     * This is the success half of the pair described by the shared comment above. Both literals
     * end in "2" although neither field name does, so "launch_interstitial_ad_log" without the
     * digit is a different string under Java's exact, case-sensitive equality.
     */
    public static final String LAUNCH_INTERSTITIAL_AD_LOG = "launch_interstitial_ad_log2";

    /**
     * This follows the launch pair's pattern: a fail/success pair whose literals end in a trailing
     * "2". Keep the digit wherever these strings are matched.
     */
    public static final String FOREGROUND_INTERSTITIAL_AD_FAIL_LOG = "foreground_interstitial_ad_fail_log2";
    /**
     * These fields are compile-time constants, so they may be used as case labels in a switch on
     * String. Two fields with the same value would then be rejected as duplicate labels. This
     * value, "..._ad_log2", also differs from FOREGROUND_INTERSTITIAL_AD_SHOW_LOG's
     * "..._ad_show_log" further down.
     */
    public static final String FOREGROUND_INTERSTITIAL_AD_LOG = "foreground_interstitial_ad_log2";
    /**
     * This failure literal puts "_fail" just before "_log2", in the same slot the launch and
     * foreground failure strings use.
     */
    public static final String TAB_INTERSTITIAL_AD_FAIL_LOG = "tab_interstitial_ad_fail_log2";
    /**
     * TAB_INTERSTITIAL_AD_SHOW_LOG further down has the value "tab_interstitial_ad_show_log", with
     * no "2" and different wording. The two strings never compare equal.
     */
    public static final String TAB_INTERSTITIAL_AD_LOG = "tab_interstitial_ad_log2";

    /**
     * 开屏广告log
     */
    public static final String SPLASH_AD_LOG_EVENT = "splash_ad_log_event_v2";
    /**
     * The success literal ends in "_v2", but this failure literal has no version suffix. The two
     * share only the prefix "splash_ad_".
     */
    public static final String SPLASH_AD_FAIL_LOG_EVENT = "splash_ad_fail_log_event";

    /**
     * 短视频开始播放前的广告log
     */
    public static final String SHORT_VIDEO_START_AD_LOG_EVENT = "short_video_start_ad_log_event_v2";
    /**
     * This repeats the splash pair's asymmetry: success is "short_video_start_ad_log_event_v2" and
     * failure has no "_v2". Deriving one name from the other by adding or removing a suffix would
     * give the wrong string.
     */
    public static final String SHORT_VIDEO_START_AD_FAIL_LOG_EVENT = "short_video_start_ad_fail_log_event";

    /**
     * 列表信息流广告展示log
     */
    public static final String LIST_STREAM_AD_SHOW_LOG = "stream_ad_show_log";
    /**
     * The value is the field name itself in upper case, unlike the lower-case "stream_ad_show_log"
     * beside it. The same holds for all twelve *_NETTYPE fields in this class, and the case must
     * be kept exactly when matching.
     */
    public static final String LIST_STREAM_AD_SHOW_FAIL_NETTYPE = "LIST_STREAM_AD_SHOW_FAIL_NETTYPE";


    /**
     * 插入广告log
     */
    public static final String VIDEO_INSERT_AD_LOG = "video_insert_ad_log";
    /**
     * The insert-ad group holds four distinct strings: a general log, this request log, a show log
     * and a NETTYPE entry. None of them is a prefix of another.
     */
    public static final String VIDEO_INSERT_REQUEST_LOG = "video_insert_request_log";
    /**
     * The literal ends in "logv3" with no underscore before the version. Other show logs here end
     * in "logv2" or plain "log", and the version marker appears only in the value, never in the
     * field name.
     */
    public static final String VIDEO_INSERT_AD_SHOW_LOG = "video_insert_ad_show_logv3";
    /**
     * Name and value are the same upper-case text. An IDE rename of the field leaves the string
     * unchanged unless the literal is edited too.
     */
    public static final String VIDEO_INSERT_AD_SHOW_FAIL_NETTYPE = "VIDEO_INSERT_AD_SHOW_FAIL_NETTYPE";

    /**
     * 长视频入口播放前广告
     */
    public static final String LONG_VIDEO_START_AD_REQUEST_LOG = "long_video_start_ad_request_log";
    /**
     * This long-video show log ends in "logv2", while its request partner
     * "long_video_start_ad_request_log" has no version marker.
     */
    public static final String LONG_VIDEO_START_AD_SHOW_LOG = "long_video_start_ad_show_logv2";
    /**
     * The value is the upper-case field name, following the NETTYPE convention noted for the
     * list-stream entry.
     */
    public static final String LONG_VIDEO_START_AD_SHOW_FAIL_NETTYPE = "LONG_VIDEO_START_AD_SHOW_FAIL_NETTYPE";

    /**
     * 视频播放前广告
     */
    public static final String VIDEO_START_AD_LOG = "video_start_ad_log";

    /**
     * 竖屏入口播放前广告
     */
    public static final String PORTRAIT_VIDEO_START_REQUEST_LOG = "portrait_video_start_request_log";
    /**
     * The portrait pre-roll group uses "portrait_video_start_request_log" for requests, this
     * "logv2" string for shows, and the upper-case field name for the NETTYPE entry.
     */
    public static final String PORTRAIT_VIDEO_START_AD_SHOW_LOG = "portrait_video_start_ad_show_logv2";
    /**
     * The value is again exactly the upper-case field name.
     */
    public static final String PORTRAIT_VIDEO_START_AD_SHOW_FAIL_NETTYPE = "PORTRAIT_VIDEO_START_AD_SHOW_FAIL_NETTYPE";


    /**
     * 信息流广告log
     */
    public static final String STREAM_AD_LOG_EVENT = "stream_ad_log_event_v2";
    /**
     * This is the failure partner of "stream_ad_log_event_v2". As with the splash and short-video
     * pairs, only the success literal carries "_v2".
     */
    public static final String STREAM_AD_FAIL_LOG_EVENT = "stream_ad_fail_log_event";

    /**
     * 信息流广告请求log
     */
    public static final String STREAM_AD_REQUEST_LOG = "stream_ad_request_log";

    /**
     * 帖子视频流播放前广告log
     */
    public static final String POST_VIDEO_START_AD_REQUEST_LOG = "post_video_start_ad_request_log";
    /**
     * Although the field name ends in AD_LOG, the value is "post_video_start_ad_show_log", a
     * show-style string. It differs from POST_VIDEO_START_AD_LOG_EVENT on the next line, whose
     * value is "post_video_start_ad_log_event".
     */
    public static final String POST_VIDEO_START_AD_LOG = "post_video_start_ad_show_log";
    /**
     * This shares "post_video_start_ad" with the show log above but ends in "_log_event". That
     * matches the "..._ad_log_event" shape of the success constants near the top of the class
     * rather than the "..._show_log" shape.
     */
    public static final String POST_VIDEO_START_AD_LOG_EVENT = "post_video_start_ad_log_event";
    /**
     * This is the failure partner of the line above, formed by putting "_fail" before
     * "_log_event". It carries no version suffix.
     */
    public static final String POST_VIDEO_START_AD_FAIL_LOG_EVENT = "post_video_start_ad_fail_log_event";
    /**
     * This NETTYPE field's name has no SHOW in it, unlike the other NETTYPE fields. Like them, its
     * value is exactly its own upper-case name.
     */
    public static final String POST_VIDEO_START_AD_FAIL_NETTYPE = "POST_VIDEO_START_AD_FAIL_NETTYPE";

    /**
     * 播放器错误log
     */
    public static final String VIDEO_PLAYER_ERROR = "video_player_error";

    /**
     * 视频加载log
     */
    public static final String VIDEO_PLAY_LOG = "video_play_log";

    /**
     * 专辑播放页视频log
     */
    public static final String VIDEO_PLAY_ALBUM = "video_play_album";


    /**
     * 帖子点击
     */
    public static final String EVENT_CLICK_POST_ITEM = "event_click_post_item";
    /**
     * The value drops the "event_" prefix the field name has, giving "click_post_pic_item".
     * EVENT_CLICK_POST_ITEM above keeps the prefix as "event_click_post_item".
     */
    public static final String EVENT_CLICK_POST_PIC_ITEM = "click_post_pic_item";
    /**
     * Here the literal keeps the "event_" prefix, so prefix use varies even within this small post
     * group. Each string must be taken as written.
     */
    public static final String EVENT_POST_PIC_VIEW = "event_post_pic_view";
    /**
     * The value is the lower-case form of the field name. A case-sensitive search for the field
     * name text will not find the emitted value.
     */
    public static final String EVENT_CLICK_SMALL_VIDEO = "event_click_small_video"; // 详情页看点击小视频事件

    /*-----------------------------老用户流程-----------------------------*/
    // 新老用户分别附带的应用推荐引流，传递应用安装来源
    public static final String EVENT_PROMOTE_APP = "event_promote_app";
    // 新老用户分别附带的应用推荐，传递应用下载来源
    public static final String EVENT_PROMOTE_DOWN = "event_promote_down";

    // ====== DJ应用推荐下载 ======
    public static final String EVENT_PROMOTE_DJ_DOWN = "event_promote_dj_down";

    // 老用户
    public static final String EVENT_ALBUM_HEAD_OLDBOY_DOWN = "EVENT_ALBUM_HEAD_OLDBOY_DOWN";
    /**
     * In this group and the opera and taiji groups below, each value is exactly its upper-case
     * field name. Each group has an album-head download event, a display event and a download
     * event.
     */
    public static final String EVENT_PROMOTE_OLDBOY_DISPLAY = "EVENT_PROMOTE_OLDBOY_DISPLAY";
    /**
     * This differs from EVENT_PROMOTE_DOWN ("event_promote_down") above by the OLDBOY segment and
     * by letter case, so the two never compare equal.
     */
    public static final String EVENT_PROMOTE_OLDBOY_DOWN = "EVENT_PROMOTE_OLDBOY_DOWN";

    // 戏曲
    public static final String EVENT_ALBUM_HEAD_OPERA_DOWN = "EVENT_ALBUM_HEAD_OPERA_DOWN";
    /**
     * This uses the same scheme as the OLDBOY display entry, with OPERA as the only varying
     * segment.
     */
    public static final String EVENT_PROMOTE_OPERA_DISPLAY = "EVENT_PROMOTE_OPERA_DISPLAY";
    /**
     * The opera download value is in upper case, matching its field name.
     */
    public static final String EVENT_PROMOTE_OPERA_DOWN = "EVENT_PROMOTE_OPERA_DOWN";

    // 太极
    public static final String EVENT_ALBUM_HEAD_TAIJI_DOWN = "EVENT_ALBUM_HEAD_TAIJI_DOWN";
    /**
     * This uses the same display scheme as the groups above, with TAIJI as the varying segment.
     */
    public static final String EVENT_PROMOTE_TAIJI_DISPLAY = "EVENT_PROMOTE_TAIJI_DISPLAY";
    /**
     * The taiji download value equals its upper-case field name.
     */
    public static final String EVENT_PROMOTE_TAIJI_DOWN = "EVENT_PROMOTE_TAIJI_DOWN";

    // 老用户应用列表
    public static final String OLD_USER_APPLIST = "old_user_applist";

    // 新用户应用列表
    public static final String NEW_USER_APPLIST = "new_user_applist";
    /*-----------------------------老用户流程-----------------------------*/

    /*-----------------------------使用不足三分钟-----------------------------*/
    // 使用不足三分钟退出
    public static final String EVENT_LESS_THREE_MINUTES_EXIT = "event_less_three_minutes_exit";
    // 使用不足三分钟回到桌面
    public static final String EVENT_LESS_THREE_MINUTES_HOME = "event_less_three_minutes_home";
    /*-----------------------------使用不足三分钟-----------------------------*/

    // 用户私信
    public static final String USER_ATTENTION_MESSAGE = "user_attention_message";
    // 首页栏目点击log统计
    public static final String HOME_NAV_CLICK = "home_nav_click";
    // 版本升级
    public static final String EVENT_UPDATE_VERSION = "EVENT_UPDATE_VERSION";
    // 版本升级对话框展示
    public static final String EVENT_UPDATE_DIALOG_SHOW = "EVENT_UPDATE_DIALOG_SHOW";
    // 版本升级
    public static final String EVENT_UPDATE_DIALOG_OK = "EVENT_UPDATE_DIALOG_OK";
    /**
     * In the update set, only this cancel value and EVENT_UPDATE_SELF_SUCCESS are lower case.
     * VERSION, DIALOG_SHOW, DIALOG_OK and the DOWN and MARKET results are upper case, so the case
     * of a value cannot be inferred from its field name.
     */
    public static final String EVENT_UPDATE_DIALOG_CANCEL = "event_update_dialog_cancel";
    /**
     * This is an upper-case success value. Its failure partner on the next line differs only in
     * the last word.
     */
    public static final String EVENT_UPDATE_DOWN_SUCCESS = "EVENT_UPDATE_DOWN_SUCCESS";
    /**
     * The value is upper case and equals the field name, like the success string above.
     */
    public static final String EVENT_UPDATE_DOWN_FAIL = "EVENT_UPDATE_DOWN_FAIL";
    /**
     * This value is upper case like the DOWN pair, whereas the self-update success literal on the
     * next line is lower case.
     */
    public static final String EVENT_UPDATE_MARKET_SUCCESS = "EVENT_UPDATE_MARKET_SUCCESS";
    /**
     * This value is lower case, as noted for the cancel value, and must be matched in that case.
     */
    public static final String EVENT_UPDATE_SELF_SUCCESS = "event_update_self_success";

    // 专辑页面选择
    public static final String EVENT_ALBUM_PAGE_SELECT_EVENT = "EVENT_ALBUM_PAGE_SELECT_EVENT";
    // 搜索结果点击
    public static final String EVENT_CLICK_SEARCH_ALBUM = "event_click_search_album";
    /**
     * The search-result group pairs each card kind with a "_more" variant: album and album_more
     * here, dance and dance_more below. All four values are lower case.
     */
    public static final String EVENT_CLICK_SEARCH_ALBUM_MORE = "event_click_search_album_more";
    /**
     * The dance card click value mirrors the album one, with "dance" in place of "album".
     */
    public static final String EVENT_CLICK_SEARCH_DANCE = "event_click_search_dance";
    /**
     * A prefix match on "event_click_search_dance" also catches this "_more" string.
     */
    public static final String EVENT_CLICK_SEARCH_DANCE_MORE = "event_click_search_dance_more";
    // 出现搜索专辑卡片
    public static final String EVENT_SHOW_SEARCH_ALBUM = "event_show_search_album";
    // 视频无ddurl
    public static final String EVENT_VIDEO_NO_DDURL = "event_video_no_ddurl";
    //    用户登录
    public static final String EVENT_LOGIN = "EVENT_LOGIN";
    //    登录页面
    public static final String EVENT_LOGIN_PAGE = "EVENT_LOGIN_PAGE";
    //    登录授权成功
    public static final String EVENT_LOGIN_AUTH_OK = "EVENT_LOGIN_AUTH_OK";
    //    登录服务器成功
    public static final String EVENT_LOGIN_SERVER_OK = "EVENT_LOGIN_SERVER_OK";
    //       登录取消授权
    public static final String EVENT_LOGIN_AUTH_CANCEL = "event_login_auth_cancel";
    //        购买U盘点击
    public static final String EVENT_BUY_UPAN_CLICK = "event_buy_upan_click";
    //        登录授权失败
    public static final String EVENT_LOGIN_AUTH_FAILED = "event_login_auth_failed";
    /**
     * The value is the bare word "reason", without the "event_login_auth_failed" prefix of the
     * event above it. A text search for that event's name will not find this constant's value.
     */
    public static final String EVENT_LOGIN_AUTH_FAILED_REASON = "reason";
    /**
     * 手机号登录失败
     */
    public static final String EVENT_LOGIN_PAGE_PHONE_LOGIN_FAILED = "event_login_page_phone_login_failed";
    /**
     * 微信QQ登录时，失败的用户
     */
    public static final String LOGIN_QQ_WX_FAILED = "login_qq_wx_failed";
    /**
     * 获取验证码失败
     */
    public static final String EVENT_LOGIN_PAGE_GET_CODE_FAILED = "event_login_page_get_code_failed";
    /**
     * 启动登录框取消登录
     */
    public static final String EVENT_LAUNCH_LOGIN_EXIT = "event_launch_login_exit";

    //        启动登录确认
    public static final String EVENT_LAUNCH_LOGIN_OK = "EVENT_LAUNCH_LOGIN_OK";
    //        点击全部删除
    public static final String EVENT_CLICK_DELETE_ALL = "event_click_delete_all";
    //        取消这一个的上传
    public static final String EVENT_CLICK_CANCEL_UPLOAD = "event_click_cancel_upload";
    // 取消上传按钮状态
    public static final String EVENT_CANCEL_UPLOAD_STATUS = "event_cancel_upload_status";
    //        点击暂停或开始
    public static final String EVENT_CLICK_PAUSE_START = "event_click_pause_start";
    /**
     * This differs from EVENT_SEARCH ("event_search") further down only by the "_click" suffix.
     */
    public static final String EVENT_SEARCH_CLICK = "event_search_click";
    /**
     * This keeps the "event_" prefix, while TAB_UPLOAD_CLICK further down has the value
     * "tab_upload_click" without one.
     */
    public static final String EVENT_CLICK_TAB = "event_click_tab";
    /**
     * 点赞
     */
    public static final String EVENT_PRAISE = "event_praise";
    /**
     * 分享
     */
    public static final String EVENT_SHARE = "event_share";
    /**
     * 分享提示
     */
    public static final String TIPS_SHARE = "tips_share";

    //        艺人点击
    public static final String EVENT_ARTIST_CLICK_EVENT = "EVENT_ARTIST_CLICK_EVENT";
    //        栏目浏览
    public static final String EVENT_REPERTORY_SUB_PAGE_EVENT = "EVENT_REPERTORY_SUB_PAGE_EVENT";
    //        栏目下拉更多搜索
    public static final String EVENT_VIDEO_MORE_SEARCH_EVENT = "EVENT_VIDEO_MORE_SEARCH_EVENT";
    //        栏目下拉内容选择
    public static final String EVENT_REPERTORY_CLICK_EVENT = "EVENT_REPERTORY_CLICK_EVENT";
    //        用户个人页
    public static final String EVENT_USER_DETAIL = "event_user_detail_v1";
    //       发现页用户个人页
    public static final String EVENT_USER_DETAIL_V2 = "event_user_detail_v2";
    //       我的点击我的，点击我的资料进入自己的个人页
    public static final String EVENT_MINE_USER_DETAIL = "event_mine_user_detail";
    //        调节音量
    public static final String CHANGE_VOLUME = "change_volume";
    /**
     * The value is the field name in lower case.
     */
    public static final String EVENT_GOODS_PAGE = "event_goods_page";
    //    列表进入看点列表
    public static final String EVENT_HOME_LIST_PLAY = "event_home_list_play";
    // 音乐歌单
    public static final String EVENT_MUSIC_ALBUM = "EVENT_MUSIC_ALBUM";

    /**
     * 新老用户占比
     */
    public static final String EVENT_NEW_OLD_PERCENT = "event_new_old_percent";
    /**
     * 上传页面
     */
    public static final String EVENT_UPLOAD_PAGE = "event_upload_page";
    /**
     * This shares the upload-page topic with EVENT_UPLOAD_PAGE above but has no "event_" prefix
     * and ends in "_show". The two strings are "upload_page_show" and "event_upload_page".
     */
    public static final String UPLOAD_PAGE_SHOW = "upload_page_show";
    /**
     * USB拷贝
     */
    public static final String EVENT_USB_COPY = "event_usb_copy";
    /**
     * 发帖
     */
    public static final String EVENT_POST_UPLOAD = "event_post_upload";
    /**
     * 我的评论
     */
    public static final String EVENT_MINE_MY_COMMENT = "event_mine_my_comment";

    // 老用户详情
    public static final String EVENT_OLD_USER_DETAIL = "event_old_user_detail";
    /**
     * This value is upper case, while EVENT_MINE_MESSAGE on the next line is lower case.
     */
    public static final String EVENT_HOME_HOT = "EVENT_HOME_HOT";
    /**
     * The mine-page message value is lower case and keeps the "event_" prefix.
     */
    public static final String EVENT_MINE_MESSAGE = "event_mine_message";
    /**
     * 我的喜欢
     */
    public static final String EVENT_MINE_MY_FAVORITE = "event_mine_my_favorite";
    /**
     * Mine-page history and download use upper-case values, whereas the favorite and comment
     * entries above use lower case. MINE_PAGE_HISTORY_CLICK at the end of the class is yet
     * another, lower-case string.
     */
    public static final String EVENT_MINE_HISTORY = "EVENT_MINE_HISTORY";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String EVENT_MINE_DOWNLOAD = "EVENT_MINE_DOWNLOAD";
    /**
     * 历史删除
     */
    public static final String EVENT_HISTORY_DELETE = "EVENT_HISTORY_DELETE";
    /**
     * 历史编辑
     */
    public static final String EVENT_HISTORY_EDIT = "EVENT_HISTORY_EDIT";
    /**
     * 历史长按编辑
     */
    public static final String EVENT_HISTORY_LONG_EDIT = "EVENT_HISTORY_LONG_EDIT";
    /**
     * The history select values are upper case like the delete and edit entries above them.
     */
    public static final String EVENT_HISTORY_ALL_SELECT = "EVENT_HISTORY_ALL_SELECT";
    /**
     * The item-select value equals its upper-case field name.
     */
    public static final String EVENT_HISTORY_ITEM_SELECT = "EVENT_HISTORY_ITEM_SELECT";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String EVENT_ABOUT_US = "EVENT_ABOUT_US";
    /**
     * Account-setting values switch to lower case. This value is the shared prefix of the three
     * sub-event strings below.
     */
    public static final String EVENT_ACCOUNT_SETTING = "event_account_setting";
    /**
     * The value is "event_account_setting" with "_bind_phone" appended.
     */
    public static final String EVENT_ACCOUNT_SETTING_BIND_PHONE = "event_account_setting_bind_phone";
    /**
     * The value is "event_account_setting" with "_edit_user" appended.
     */
    public static final String EVENT_ACCOUNT_SETTING_EDIT_USER = "event_account_setting_edit_user";
    /**
     * The separate success string "event_destroy_account_success" does not start with the
     * "event_account_setting" prefix this one has.
     */
    public static final String EVENT_ACCOUNT_SETTING_DESTROY_ACCOUNT = "event_account_setting_destroy_account";
    // 注销账号成功
    public static final String EVENT_DESTROY_ACCOUNT_SUCCESS = "event_destroy_account_success";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String EVENT_SYSTEM_SETTING = "EVENT_SYSTEM_SETTING";
    /**
     * 反馈
     */
    public static final String EVENT_FEEDBACK = "event_feedback";
    /**
     * These two permission events are lower case and differ in their middle words,
     * "privacy_dialog" versus "down".
     */
    public static final String EVENT_PRIVACY_DIALOG_PERMISSION = "event_privacy_dialog_permission";
    /**
     * The value is the field name in lower case.
     */
    public static final String EVENT_DOWN_PERMISSION = "event_down_permission";
    /**
     * 搜索
     */
    public static final String EVENT_SEARCH = "event_search";


    /**
     * 优酷短视频
     */
    public static final String EVENT_YK_SHORT_VIDEO = "event_yk_short_video";
    /**
     * This value is upper case, while the short-video value just above is lower case.
     */
    public static final String EVENT_YK_M3U8_FAILED = "EVENT_YK_M3U8_FAILED";

    /**
     * The value is upper case and equals the field name.
     */
    public static final String EVENT_PLAY_FROM_LIST = "EVENT_PLAY_FROM_LIST";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String EVENT_READ_NEWS = "EVENT_READ_NEWS";
    /**
     * This appends "_error" to EVENT_USB_COPY's value "event_usb_copy", so a prefix match on
     * "event_usb_copy" catches both.
     */
    public static final String EVENT_USB_COPY_ERROR = "event_usb_copy_error";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String EVENT_MUSIC_AREA_COLL = "EVENT_MUSIC_AREA_COLL";


    /**
     * From here through EVENT_DJ_ALBUM_DOWN, each value is the upper-case field name.
     */
    public static final String EVENT_DUO_NEWS = "EVENT_DUO_NEWS";
    public static final String EVENT_WUQU_PLAY = "EVENT_WUQU_PLAY";
    public static final String EVENT_DANCE_VIDEO = "EVENT_DANCE_VIDEO";
    public static final String EVENT_DANCE_MUSIC = "EVENT_DANCE_MUSIC";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String EVENT_ERGE_ALBUM_CARTOON_DOWN = "EVENT_ERGE_ALBUM_CARTOON_DOWN";

    /**
     * The value is upper case and equals the field name.
     */
    public static final String EVENT_ERGE_ALBUM_SONG_DOWN = "EVENT_ERGE_ALBUM_SONG_DOWN";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String EVENT_WUQU_DOWN = "EVENT_WUQU_DOWN";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String EVENT_DJ_ALBUM_DOWN = "EVENT_DJ_ALBUM_DOWN";
    /**
     * 播放来源
     */
    public static final String EVENT_PLAY_SRC = "play_src";

    /**
     * 首页搜索相关数据统计
     */
    public static final String EVENT_ERGE_SEARCH_DOWN = "event_erge_search_down";
    /**
     * This has the same "_search_down" ending as EVENT_ERGE_SEARCH_DOWN above, with only the
     * middle word changed.
     */
    public static final String EVENT_CARTOON_SEARCH_DOWN = "event_cartoon_search_down";
    /**
     * The value is lower case and follows the same "_search_down" pattern.
     */
    public static final String EVENT_DJ_SEARCH_DOWN = "event_dj_search_down";

    /**
     * 小屏切换全屏的log
     */
    public static final String SMALL_SCREEN_TO_FULL = "small_screen_to_full";
    /**
     * This shares "small_screen_" with SMALL_SCREEN_TO_FULL, and inserting "ad_" makes it a
     * separate event. A prefix match on "small_screen_to" catches only the first.
     */
    public static final String SMALL_SCREEN_AD_TO_FULL = "small_screen_ad_to_full";

    /**
     * usb导入提示
     */
    public static final String EVENT_USB_HELP_CLICK = "event_usb_help_click";
    /**
     * The USB prompt values are lower case and each starts with "event_".
     */
    public static final String EVENT_SHOW_NO_USB_DIALOG = "event_show_no_usb_dialog";
    /**
     * The value is the field name in lower case.
     */
    public static final String EVENT_USB_DEVICE = "event_usb_device";

    /**
     * These two exit events carry no "event_" prefix.
     */
    public static final String DOWNLOADING_EXIT = "downloading_exit";
    /**
     * The field name spells UPLOADDING with a double D, but the value is "uploading_exit".
     * Searching code or logs for "uploadding" will not find the emitted string.
     */
    public static final String UPLOADDING_EXIT = "uploading_exit";

    // 用户评论列表的点击事件log
    public static final String USER_COMMENT_ITEM_CLICK = "user_comment_item_click";
    /**
     * This sits among the comment-item events but has an "event_" prefix and an album topic,
     * unlike the "user_comment_item_" strings around it.
     */
    public static final String EVENT_REFRESH_ALBUM = "event_refresh_album";
    /**
     * The delete click and delete success strings share the prefix "user_comment_item_delete_".
     */
    public static final String USER_COMMENT_ITEM_DELETE_CLICK = "user_comment_item_delete_click";
    /**
     * This is separate from the click string above and differs only in its last word.
     */
    public static final String USER_COMMENT_ITEM_DELETE_SUCCESS = "user_comment_item_delete_success";

    // ————————————————评论详情页点击事件——————————————————
    // 发帖详情页进入评论列表页面
    public static final String COMMENT_DETAIL_PAGE = "comment_detail_page";

    // 评论列表页面进入发帖详情页
    public static final String POST_DETAIL_PAGE = "post_detail_page";
    // 上传、社区入口点击
    public static final String MAIN_UPLOAD_CLICK = "main_upload_click";
    /**
     * The upload and community click values start with the location words "main_", "tab_" and
     * "float_", with no "event_" prefix.
     */
    public static final String MAIN_COMMUNITY_CLICK = "main_community_click";
    /**
     * The value is the field name in lower case.
     */
    public static final String TAB_UPLOAD_CLICK = "tab_upload_click";
    /**
     * The value is the field name in lower case.
     */
    public static final String FLOAT_UPLOAD_CLICK = "float_upload_click";

    // 热门帖子页
    public static final String HOT_POST_PAGE = "hot_post_page";

    // 广告展示统计
    public static final String VERSION_SHOW_APPX_AD = "version_show_appx_ad";
    /**
     * The channel ad-show values are lower case and share "channel_show_" with
     * VERSION_SHOW_APPX_AD's differing first word.
     */
    public static final String CHANNEL_SHOW_YOUKU_AD = "channel_show_youku_ad";
    /**
     * The value is the field name in lower case.
     */
    public static final String CHANNEL_SHOW_APPX_AD = "channel_show_appx_ad";


    /**
     * The value is the field name in lower case.
     */
    public static final String EVENT_USER_ATTENTION_CLICK_LOGIN = "event_user_attention_click_login";

    // 优酷播放器video初始化
    public static final String EVENT_YOUKU_PLAY = "event_youku_play";
    /**
     * This appends "_success" to the play event's value above, so a prefix match on that value
     * also catches this string and the error string.
     */
    public static final String EVENT_YOUKU_PLAY_SUCCESS = "event_youku_play_success";
    /**
     * This is the error partner formed by appending "_error".
     */
    public static final String EVENT_YOUKU_PLAY_ERROR = "event_youku_play_error";
    // 优酷搜索按钮点击
    public static final String YOUKU_SEARCH_BUTTON_CLICK = "youku_search_button_click";

    /**
     * 搜索热词统计
     */
    public static final String SEARCH_HOT_KEY = "search_hot_key";
    /**
     * 视频压缩及so下载
     */
    public static final String EVENT_COMPRESS_COUNT = "event_compress_count";
    /**
     * The count and time values share the prefix "event_compress_".
     */
    public static final String EVENT_COMPRESS_TIME = "event_compress_time";
    /**
     * "event_compress_so_ready" is not a prefix of "event_compress_so_not_ready", so matching one
     * never matches the other.
     */
    public static final String EVENT_COMPRESS_SO_READY = "event_compress_so_ready";
    /**
     * The value is the field name in lower case.
     */
    public static final String EVENT_COMPRESS_SO_INIT_SUCCESS = "event_compress_so_init_success";
    /**
     * The value is the field name in lower case.
     */
    public static final String EVENT_COMPRESS_SO_NOT_READY = "event_compress_so_not_ready";
    /**
     * This uses "event_down_" rather than the "event_compress_" prefix of its neighbours.
     */
    public static final String EVENT_DOWN_SO_DIALOG = "event_down_so_dialog";
    /**
     * The value is the field name in lower case.
     */
    public static final String EVENT_COMPRESS_RESULT = "event_compress_result";
    /**
     * The value is the field name in lower case.
     */
    public static final String EVENT_COMPRESS_START = "event_compress_start";
    /**
     * From here on, the download and unzip values carry no "event_" prefix.
     */
    public static final String DOWN_SO_EVENT = "down_so_event";
    /**
     * This shares the "_so_fail_reason" ending with the unzip string below and differs only in its
     * first word.
     */
    public static final String DOWN_SO_FAIL_REASON = "down_so_fail_reason";
    /**
     * The value is the field name in lower case.
     */
    public static final String UNZIP_SO_FAIL_REASON = "unzip_so_fail_reason";

    // ————————————————推送展示、点击等——————————————————
    public static final String NOTIFICATION_EVENT = "notification_event";
    /**
     * This differs from EVENT_PRAISE ("event_praise") by the "GOOD_" segment and by upper case.
     */
    public static final String EVENT_GOOD_PRAISE = "EVENT_GOOD_PRAISE";

    // sdk初始化
    public static final String DPSDK_INIT_EVENT = "dpsdk_init_event";
    // 领取优惠券dialog显示
    public static final String SHOW_SHARE_DD = "show_share_dd";
    // 领取优惠券点击
    public static final String DDK_GOOD_SKIP = "ddk_goods_skip";
    // 手机号注册界面展示
    public static final String PHONE_VERIFY_PAGE_SHOW = "phone_verify_page_show";
    // 发送验证码次数
    public static final String SEND_VERIFY_CODE = "send_verify_code";
    /**
     * 发送验证码成功
     */
    public static final String SEND_VERIFY_CODE_SUCCESS = "send_verify_code_success";
    // 手机号验证码成功次数
    public static final String PHONE_VERIFY_SUCCESS = "phone_verify_success";
    // 手机号验证下次一定次数
    public static final String PHONE_VERIFY_NEXT_TIME = "phone_verify_next_time";
    // 下载应用
    public static final String EVENT_DOWNLOAD_APP = "EVENT_DOWNLOAD_APP";
    // 下载视频
    public static final String EVENT_DOWNLOAD_VIDEO = "EVENT_DOWNLOAD_VIDEO";
    /**
     * These interstitial click values are lower case and share the prefix
     * "interstitial_ad_click_".
     */
    public static final String INTERSTITIAL_AD_CLICK_EVENT = "interstitial_ad_click_event";
    /**
     * The value is the field name in lower case.
     */
    public static final String INTERSTITIAL_AD_CLICK_BACK_TIME = "interstitial_ad_click_back_time";
    // 清理缓存
    public static final String EVENT_CLEAR_CACHE = "EVENT_CLEAR_CACHE";
    // 编辑用户资料
    public static final String EVENT_EDIT_USER_INFO = "EVENT_EDIT_USER_INFO";
    /**
     * The edit-user values are upper case and equal their field names.
     */
    public static final String EVENT_EDIT_USER_ALBUM = "EVENT_EDIT_USER_ALBUM";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String EVENT_EDIT_USER_CAMERA = "EVENT_EDIT_USER_CAMERA";
    /**
     * "EVENT_EDIT_USER_SAVE" is a prefix of "EVENT_EDIT_USER_SAVE_OK" below, so a prefix match
     * catches both.
     */
    public static final String EVENT_EDIT_USER_SAVE = "EVENT_EDIT_USER_SAVE";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String EVENT_EDIT_USER_SAVE_OK = "EVENT_EDIT_USER_SAVE_OK";
    // 修改背景
    public static final String EVENT_CHANGE_USER_BG = "EVENT_CHANGE_USER_BG";
    // 修改头像
    public static final String EVENT_CHANGE_USER_PIC = "EVENT_CHANGE_USER_PIC";
    // 退出登录
    public static final String EVENT_EXIT_LOGIN = "EVENT_EXIT_LOGIN";
    // 信息流广告权重
    public static final String FEED_AD_WEIGHT = "feed_ad_weight";
    //  banner广告
    public static final String BANNER_STREAM_AD_LOG_EVENT = "banner_stream_ad_log_event";
    /**
     * This inserts "_fail" into BANNER_STREAM_AD_LOG_EVENT's value, the same slot the loop pair
     * below uses.
     */
    public static final String BANNER_STREAM_AD_FAIL_LOG_EVENT = "banner_stream_ad_fail_log_event";
    /**
     * The loop values add "loop_" after "banner_".
     */
    public static final String BANNER_LOOP_STREAM_AD_LOG_EVENT = "banner_loop_stream_ad_log_event";
    /**
     * The value is the field name in lower case.
     */
    public static final String BANNER_LOOP_STREAM_AD_FAIL_LOG_EVENT = "banner_loop_stream_ad_fail_log_event";
    // 原生广告检测
    public static final String NATIVE_AD_CHECK = "native_ad_check_event";
    // 设置有左图右文本的banner
    public static final String BANNER_STREAM_LEFT_AD_LOG_EVENT = "banner_stream_left_ad_log_event";
    /**
     * The left and right banner load pairs differ only in the words "left" and "right".
     */
    public static final String BANNER_STREAM_LEFT_AD_FAIL_LOG_EVENT = "banner_stream_left_ad_fail_log_event";
    /**
     * The value is the field name in lower case.
     */
    public static final String BANNER_STREAM_RIGHT_AD_LOG_EVENT = "banner_stream_right_ad_log_event";
    /**
     * The value is the field name in lower case.
     */
    public static final String BANNER_STREAM_RIGHT_AD_FAIL_LOG_EVENT = "banner_stream_right_ad_fail_log_event";

    /**
     * These show values end in "logv2", while the request values at the end of this banner block
     * end in plain "log".
     */
    public static final String BANNER_STREAM_LEFT_SHOW_LOG = "banner_stream_left_show_logv2";
    /**
     * This NETTYPE value keeps the upper-case field name.
     */
    public static final String BANNER_STREAM_LEFT_SHOW_FAIL_NETTYPE = "BANNER_STREAM_LEFT_SHOW_FAIL_NETTYPE";
    /**
     * The right-banner show value also ends in "logv2".
     */
    public static final String BANNER_STREAM_RIGHT_SHOW_LOG = "banner_stream_right_show_logv2";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String BANNER_STREAM_RIGHT_SHOW_FAIL_NETTYPE = "BANNER_STREAM_RIGHT_SHOW_FAIL_NETTYPE";

    // 详情页的广告参数统计
    public static final String BANNER_STREAM_LEFT_AD_LOG_EVENTV2 = "banner_stream_left_ad_log_eventv2";
    /**
     * The V2 detail-page values end in "v2" with no underscore, unlike the "_v2" endings earlier
     * in the class.
     */
    public static final String BANNER_STREAM_LEFT_AD_FAIL_LOG_EVENTV2 = "banner_stream_left_ad_fail_log_eventv2";
    /**
     * The value is the field name in lower case.
     */
    public static final String BANNER_STREAM_RIGHT_AD_LOG_EVENTV2 = "banner_stream_right_ad_log_eventv2";
    /**
     * The value is the field name in lower case.
     */
    public static final String BANNER_STREAM_RIGHT_AD_FAIL_LOG_EVENTV2 = "banner_stream_right_ad_fail_log_eventv2";

    // 详情页的广告请求统计
    public static final String BANNER_STREAM_LEFT_REQUEST_LOG = "banner_stream_left_request_log";
    /**
     * This is the right-banner counterpart of the left request string above and has no version
     * suffix.
     */
    public static final String BANNER_STREAM_RIGHT_REQUEST_LOG = "banner_stream_right_request_log";


    // 广点通ecpm等级
    public static final String GDT_ECPM_LEVEL = "gdt_ecpm_level";

    /**
     * 竞价ecpm
     */
    public static final String EVENT_BIDDING_ID_ECPM = "event_bidding_id_ecpm";
    /**
     * The value is the field name in lower case.
     */
    public static final String LOGIN_PAGE_EVENT = "login_page_event";
    // 登录页隐私协议勾选状态
    public static final String LOGIN_PRIVACY_CHECK_STATE = "login_privacy_check_state";
    /**
     * The stop and release failure strings differ only in their first word.
     */
    public static final String STOP_MEDIA_PLAYER_FAILED = "stop_media_player_failed";
    /**
     * The value is the field name in lower case.
     */
    public static final String RELEASE_MEDIA_PLAYER_FAILED = "release_media_player_failed";

    // 升级未下载完退出
    public static final String UPDATE_NOT_DOWN_ALL_EXIT = "update_not_down_all_exit";

    //  云端歌单合并成功
    public static final String EVENT_CLOUD_LIST_MERGE = "EVENT_CLOUD_LIST_MERGE";

    /**
     * This group's values share the prefix "ks_video_".
     */
    public static final String KS_VIDEO_EVENT = "ks_video_event";
    /**
     * The value is the field name in lower case.
     */
    public static final String KS_VIDEO_ERROR_EVENT = "ks_video_error_event";
    /**
     * The value is the field name in lower case.
     */
    public static final String KS_VIDEO_PLAY = "ks_video_play";

    /**
     * This group's values share the prefix "dy_video_".
     */
    public static final String DY_VIDEO_EVENT = "dy_video_event";
    /**
     * The value is the field name in lower case.
     */
    public static final String DY_VIDEO_PLAY = "dy_video_play";
    // 下载来源
    public static final String EVENT_DOWNLOAD_SRC = "download_src";

    //  更新配置
    public static final String UPDATE_CONFIG_STATE = "update_config_state";
    /**
     * This is a separate string from UPDATE_CONFIG_STATE above, and neither value starts with
     * "event_".
     */
    public static final String UPDATE_CONFIG_SUCCESS = "update_config_success";
    //  流数据
    // 接口能播放的次数，点击量
    public static final String STREAM_VIDEO_EVENT = "stream_video_play_event";
    // 开始播放的时长
    public static final String STREAM_VIDEO_LOADING_TIME = "stream_video_loading_time";

    // 影视融合的点击
    public static final String EVENT_TAKE_OFF_VIDEO_CLICK_NEXT = "event_take_off_video_click";

    // 隐藏栏目id
    public static final String CONFIG_HIDE_CHANNEL_ID = "hide_channel_id";

    //   插屏的上传统计结构
    public static final String LAUNCH_INTERSTITIAL_REQUEST_AD_LOG = "launch_interstitial_request_ad_log";
    /**
     * The launch show value "launch_interstitial_ad_show_log" has no "2", unlike
     * LAUNCH_INTERSTITIAL_AD_LOG near the top of the class.
     */
    public static final String LAUNCH_INTERSTITIAL_AD_SHOW_LOG = "launch_interstitial_ad_show_log";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String LAUNCH_INTERSTITIAL_AD_SHOW_FAIL_NETTYPE = "LAUNCH_INTERSTITIAL_AD_SHOW_FAIL_NETTYPE";

    /**
     * The foreground request, show and NETTYPE entries repeat the launch set's shape, with
     * "foreground" as the first word.
     */
    public static final String FOREGROUND_INTERSTITIAL_REQUEST_AD_LOG = "foreground_interstitial_request_ad_log";
    /**
     * The value is the field name in lower case.
     */
    public static final String FOREGROUND_INTERSTITIAL_AD_SHOW_LOG = "foreground_interstitial_ad_show_log";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String FOREGROUND_INTERSTITIAL_AD_SHOW_FAIL_NETTYPE = "FOREGROUND_INTERSTITIAL_AD_SHOW_FAIL_NETTYPE";
    /**
     * The tab request, show and NETTYPE entries repeat the same shape, with "tab" as the first
     * word.
     */
    public static final String TAB_INTERSTITIAL_REQUEST_AD_LOG = "tab_interstitial_request_ad_log";
    /**
     * The value is the field name in lower case.
     */
    public static final String TAB_INTERSTITIAL_AD_SHOW_LOG = "tab_interstitial_ad_show_log";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String TAB_INTERSTITIAL_AD_SHOW_FAIL_NETTYPE = "TAB_INTERSTITIAL_AD_SHOW_FAIL_NETTYPE";

    /**
     * The portrait banner request value has no version marker, while the show value on the next
     * line ends in "logv2".
     */
    public static final String PORTRAIT_BANNER_STREAM_REQUEST_LOG = "portrait_banner_stream_request_log";
    /**
     * The value is lower case and ends in "logv2".
     */
    public static final String PORTRAIT_BANNER_STREAM_SHOW_LOG = "portrait_banner_stream_show_logv2";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String PORTRAIT_BANNER_STREAM_SHOW_FAIL_NETTYPE = "PORTRAIT_BANNER_STREAM_SHOW_FAIL_NETTYPE";

    // 竖屏banner广告
    public static final String PORTRAIT_BANNER_AD_LOG = "portrait_banner_ad_log";
    /**
     * This pair differs only by the "_fail" segment before "_log".
     */
    public static final String PORTRAIT_BANNER_AD_FAIL_LOG = "portrait_banner_ad_fail_log";
    /**
     * The value is the field name in lower case.
     */
    public static final String PORTRAIT_VIDEO_AD_EVENT = "portrait_video_ad_event";

    // 竖屏的视频播放的信息流视频广告状态
    public static final String PORTRAIT_VIDEO_LIST_AD_SHOW_LOG = "portrait_video_list_ad_show_log";
    /**
     * The value is upper case and equals the field name.
     */
    public static final String PORTRAIT_VIDEO_LIST_AD_SHOW_FAIL_NETTYPE = "PORTRAIT_VIDEO_LIST_AD_SHOW_FAIL_NETTYPE";

    // 视频播放广告展示统计
    public static final String EVENT_VIDEO_BANNER_AD_SHOW = "event_video_banner_ad_show";
    /**
     * This value starts with "event_video_banner_" like EVENT_VIDEO_BANNER_AD_SHOW, so a prefix
     * match on that text catches both.
     */
    public static final String EVENT_VIDEO_BANNER_NATIVE_AD_SHOW = "event_video_banner_native_ad_show";
    /**
     * This uses "event_portrait_banner_" instead of the "event_video_banner_" prefix above.
     */
    public static final String EVENT_PORTRAIT_BANNER_AD_SHOW = "event_portrait_banner_ad_show";

    /**
     * The value is the field name in lower case.
     */
    public static final String EVENT_LOAD_MELNODEX_AD_DEX = "event_load_melnodex_ad_dex";

    // 通知横幅权限通知
    public static final String EVENT_NOTIFICATION_PERMISSION_DIALOG = "event_notification_permission_dialog";

    // 开屏权限点击
    public static final String EVENT_SPLASH_PERMISSION = "event_splash_permission";

    /**
     * The value is the field name in lower case.
     */
    public static final String LOGIN_EXIT_DIALOG = "login_exit_dialog";

    // 我的页面下载、历史条目点击
    public static final String MINE_PAGE_DOWNLOAD_CLICK = "mine_page_download_item_click";
    /**
     * Like MINE_PAGE_DOWNLOAD_CLICK above, the field name omits the "item" that the value
     * "mine_page_history_item_click" contains. The value also differs from EVENT_MINE_HISTORY's
     * upper-case string.
     */
    public static final String MINE_PAGE_HISTORY_CLICK = "mine_page_history_item_click";
}
