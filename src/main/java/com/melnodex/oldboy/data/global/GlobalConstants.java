/*
 * Gathers the app's shared numeric codes, event names, key strings, addresses and user-facing tip
 * texts as static fields of one class and three nested holder classes, so callers compare and pass
 * these values instead of repeating literals. Most fields are final constants, but several are
 * plain public statics (sleep mode, buffer lengths, filters, format and bitrate, IP flags and
 * every tip text) that act as process-wide settings any code can overwrite. Numeric codes are
 * unique only within their own group: several groups start at 0x08000001 or reuse small integers,
 * so a code has meaning only together with the place it is checked. Fields without an initializer
 * start at Java defaults (0 or false).
 */
package com.melnodex.oldboy.data.global;

import java.util.HashSet;

/**
 * 字符串常量、action、id等
 */
public class GlobalConstants {

    public @interface ReservedAnnotation {}

	/**
	 * Static final int and String fields with constant initializers are compile-time constants
	 * that the Java compiler copies into every class using them, so after changing a value all
	 * users must be recompiled.
	 */
	public static final int REQUEST_ID_MINE_ROOT = 8;

    /**
     * Root request ids 23 to 25 and ROOT_ID_CARTOON 26 sit above the SpecialIds roots 1 to 6 and
     * REQUEST_ID_MINE_ROOT 8, so none of these root ids collide.
     */
    public static final int REQUEST_ID_VIDEO_ROOT = 23;
    public static final int REQUEST_ID_LISTEN_ROOT = 24;
    public static final int REQUEST_ID_STUDY_ROOT = 25;
    public static final int ROOT_ID_CARTOON = 26;


    /**
     * Navigation ids run 101 to 108 and 121 to 122, while the two post ids near 999,999,990 lie
     * far outside that range.
     */
    public static class NavIds {
        public static final int NAV_ID_HOT = 101;
        public static final int NAV_ID_NEW = 102;
        public static final int NAV_ID_REPERTORY = 103;
        public static final int NAV_ID_ARTIST = 104;
        public static final int NAV_ID_HD = 105;
        public static final int NAV_ID_DOWNLOAD = 107;
        public static final int NAV_ID_SMALL_VIDEO = 108;
        public static final int NAV_ID_FULL = 121;
        public static final int NAV_ID_EXCERPTS = 122;
        public static final int NAV_ID_USER_POST = 999999991;
        public static final int NAV_ID_HOT_POST = 999999990;
    }

    /**
     * Root categories are positive (1 to 6) and the other markers negative (-10 to -15 and -100),
     * so a sign test separates the two kinds.
     */
    public static class SpecialIds {

        public static final int ROOT_ID_DANCE = 1;
        public static final int ROOT_ID_HEALTH = 2;
        public static final int ROOT_ID_MUSIC = 3;
        public static final int ROOT_ID_OTHER = 4;
        public static final int ROOT_ID_NEWS = 5;
        public static final int ROOT_ID_WUQU = 6;

        public static final int SEARCH_ID = -10;
        public static final int WUQU_MUSIC_ID = -13;
        public static final int WUQU_VIDEO_ID = -12;

        public static final int COMMUNITY_VIDEO_ID = -15;
        public static final int ALL_SET = -100;

        public static final int SMALL_VIDEO = -14;

        public static final int PUSH_ID = -11;

    }

	public static final String APP_NAME = "儿歌故事屋";
	/**
	 * 3 * 60 * 60 * 1000 is computed in int arithmetic as 10,800,000 and then widened to long;
	 * SIX_HOURS_MILLS gives 21,600,000, both far below the int limit of 2,147,483,647, so nothing
	 * overflows before widening.
	 */
	public static final long THREE_HOURS_MILLS = 3 * 60 * 60 * 1000;
    public static final long SIX_HOURS_MILLS = 6 * 60 * 60 * 1000;

	/**
	 * RECENT (-1) and FAVORITE (-2) do not collide with any SpecialIds value, whose negatives are
	 * -10 to -15 and -100.
	 */
	public static final int RECENT = -1;
	public static final int FAVORITE = -2;

	/**
	 * RESTART_APP starts true and RESUME_APP false; being non-final, each holds whatever was last
	 * assigned anywhere in the process.
	 */
	public static boolean RESTART_APP = true;
	public static boolean RESUME_APP;

	// 加载开始
	public static final int LOAD_START = 1;
	// 加载暂停
	public static final int LOAD_PAUSE = -1;
	// 加载完成
	public static final int LOAD_FINISH = 2;
	// 等待加载
	public static final int LOAD_WAIT = 0;
	// 出错
	public static final int LOAD_ERROR = -2;

	// 取消延时
	public static final int SLEEP_NONE = -1;
	/**
	 * 144 + 0x08000000 is 134,217,872, far above the minute presets 10 to 90 and SLEEP_NONE (-1),
	 * so this code can share an int with those values without being mistaken for one.
	 */
	public static final int SLEEP_CUSTOM = 144 + 0x08000000;
	/**
	 * Each preset equals the number in its name (10, 20, 30, 60, 90), so the code itself can serve
	 * as that count.
	 */
	public static final int SLEEP_10 = 10;
	public static final int SLEEP_20 = 20;
	public static final int SLEEP_30 = 30;
	public static final int SLEEP_60 = 60;
	public static final int SLEEP_90 = 90;
	// 自定义循环次数,用于取消操作
	public static final int SETS_NONE = -1;
	/**
	 * SETS_1 to SETS_15 likewise equal their own counts, leaving SETS_NONE (-1) as the only
	 * non-positive value.
	 */
	public static final int SETS_1 = 1;
	public static final int SETS_2 = 2;
	public static final int SETS_3 = 3;
	public static final int SETS_5 = 5;
	public static final int SETS_10 = 10;
	public static final int SETS_15 = 15;
	// 缓存下载阶段播放
	public static final int PLAY_DOWNLOAD_FILELENGTH = 0x08000001;
	/**
	 * The play-download codes run 0x08000001 to 0x08000003 and then jump to 0x08000009 for the
	 * finish code.
	 */
	public static final int PLAY_DOWNLOAD_LOADLENGTH = 0x08000002;
	public static final int PLAY_DOWNLOAD_ERROR = 0x08000003;
	public static final int PLAY_DOWNLOAD_FINISH = 0x08000009;

	// 列表类型
	public static final int NETLIST_CATEGORY = 0x08000001;
	/**
	 * The list types reuse 0x08000001 to 0x08000004, the same numbers as the play-download codes
	 * above and LIST_NULL to LIST_DATACHANGE below, so a received code must be read against the
	 * group it came from.
	 */
	public static final int NETLIST_ARTIST = 0x08000002;
	public static final int NETLIST_ALBUM = 0x08000003;
	public static final int NETLIST_SONGLIST = 0x08000004;

	// 书籍类型:书架
	public static final int BOOKTYPE_SONGLIST = 1;
	public static final int BOOKTYPE_ALBUM = 2;
	public static final int BOOKTYPE_LOCAL = 3;

	// 列表类型
	public static final int LIST_NULL = 0x08000001;
	public static final int LIST_NONE = 0x08000002;
	public static final int LIST_NEW = 0x08000003;
	public static final int LIST_DATACHANGE = 0x08000004;

	public static final int PUSH_MESSAGE = 0x08000005;

	/**
	 * DOWNLOAD_FILELENGTH and DOWNLOAD_LOADLENGTH equal LIST_DATACHANGE and PUSH_MESSAGE, so one
	 * Java switch cannot list both as cases, since duplicate case labels do not compile.
	 */
	public static final int DOWNLOAD_FILELENGTH = 0x08000004;
	public static final int DOWNLOAD_LOADLENGTH = 0x08000005;
	public static final int DOWNLOAD_ERROR = 0x08000006;
	public static final int DOWNLOAD_STOP = 0x08000007;

	// 支持格式
	public static final int SUPPORT_AAC = 0x08000001;
	/**
	 * Format codes are not in name order (AAC 0x08000001, MP3 0x08000002, WMA 0x08000003, NONE
	 * 0x08000004), so compare against the constants rather than by rank.
	 */
	public static final int SUPPORT_WMA = 0x08000003;
	public static final int SUPPORT_MP3 = 0x08000002;
	public static final int SUPPORT_NONE = 0x08000004;

	// 睡眠当前操作
	public static final int SLEEP_SET = 0x08000099;

	public static final int AVIALABLE_MIN_SPACE = 10;
	// 下载缓冲长度
	public static int BUFFER_DOWNLOADER_LEN = 128 * 1024;
	// 播放缓冲长度
	public static int PLAY_BUFFER_LEN = 32 * 1024;// 32K
	// 播放下载缓冲起始长度
	public static long BUFFER_START_LEN;
	// 播放下载缓冲继续进度
	public static long BUFFER_RESUME_LEN;
	// 播放下载缓冲暂停进度
	public static long BUFFER_PAUSE_LEN;

	public static boolean VIEW_MENU_SHOWED = false;

	// 全局条件限制
	public static int global_grade = -1;
	/**
	 * global_sex, like global_grade above, starts at -1 and is non-final, so -1 stays until some
	 * code assigns a value.
	 */
	public static int global_sex = -1;
	/**
	 * FILTER_BOOKS is one shared HashSet, which is unsynchronized, so writers on different threads
	 * need outside coordination; an int argument is autoboxed to Integer on lookup.
	 */
	public static HashSet<Integer> FILTER_BOOKS = new HashSet<>();
    /**
     * Starts as an empty array rather than null, so iterating over it before any assignment does
     * nothing instead of throwing.
     */
    public static String[] FILTER_BOOKTEXT = new String[0];
	/**
	 * This channel string starts null, so every reader must handle null until it is assigned.
	 */
	public static String UMENG_CHANNEL_STR = null;
	/**
	 * HAS_FILTER is a separate flag, not computed from FILTER_BOOKS or FILTER_BOOKTEXT; it changes
	 * only when assigned.
	 */
	public static boolean HAS_FILTER = false;

	// 支持的格式码率
	public static String SUPPORT_FORMAT = "aac";
	/**
	 * SUPPORT_FORMAT and SUPPORT_BITRATE default to "aac" and "24k"; PrefKeys declares
	 * SP_SUPPORT_FORMAT and SP_SUPPORT_BITRATE with matching names.
	 */
	public static String SUPPORT_BITRATE = "24k";
	public static boolean IP_AUTHORIZED = true;
	public static String IP_CLIENT_IP = "";
	public static String IP_DOMAIN = "";

	public static final long ONE_SECOND_MS = 1000;// 1s
	/**
	 * 2 * 24 * 60 = 2880 minutes; unlike ONE_SECOND_MS this field is non-final.
	 */
	public static long TWO_DAYS_MINS = 2880;// 两天

	public static final String SP_APP = "child_story_app";

	public static final String PLAY_NOWPLAY = "ActPlayNowplay";
	public static final String PLAY_Lyric = "ActPlayLrcic";
	public static final String PLAY_PAUSE = "ActPlayPause";
	public static final String PLAY_ACT = "ActPlayOperate";

	public static final String CLICK_GRADE = "ClickGrade";
	public static final String CLICK_GOODS = "ClickGoods1";
	// 播放来源
	public static final String PLAY_EVENTID = "PlaySrc";
	// 分类浏览来源
	public static final String CATEGORY_EVENTID = "CategorySrc";
	// 下载来源
	public static final String DOWNLOAD_EVENTID = "DownloadSrc";
	// 播放所有来源
	public static final String PLAYALL_ENENTID = "PlayAllSrc";

	public static final String DUO_BD_JAR_URL = "http://static.app.example/bama/jar/duo_baidu_5.94_v3.jpg";
	public static final String DUO_GDT_JAR_URL = "http://static.app.example/bama/jar/duo_gdt_4.80.950.1.jpg";

	/**
	 * SLEEP_MODE and SLEEP_CUSTOM_MINS both start at SLEEP_NONE (-1), meaning no sleep timer, and
	 * unlike the presets they are mutable.
	 */
	public static int SLEEP_MODE = SLEEP_NONE;
	// 自定义睡眠倒计时
	public static int SLEEP_CUSTOM_MINS = SLEEP_NONE;
	public static final boolean SLEEP_INIT = false;

    /**
     * Only the string value leaves the code, not the field name, so renaming a field is harmless
     * while editing a value changes the identifier, e.g. UMENGEVENT_BACK_HEAD is "Back_HardBack".
     */
    public static final String VIDEO_AD = "VideoAD";
    public static final String UMENGEVENT_BACK_SOFT = "Back_SoftBack";
    public static final String UMENGEVENT_BACK_HEAD = "Back_HardBack";
    public static final String UMENGEVENT_LIST_FAIL = "Request_List";
    public static final String UMENGEVENT_PLAY_FAIL = "PlayFail";
    public static final String UMENGEVENT_PLAY_COUNT = "PlayCount";
    public static final String UMENGEVENT_PLAY_ANTI_COUNT = "AntiRetryCount";
    public static final String UMENGEVENT_PLAY_LOCAL_COUNT = "PlayLocalCount";
    public static final String UMENGEVENT_ANTI_FAIL = "Request_Anti";
    public static final String UMENGEVENT_BAIDU_SUCCESS = "Network_BaiduSuccess";
    public static final String UMENGEVENT_BAIDU_FAIL = "Network_BaiduFail";
    public static final String UMENGEVENT_KUWO_SUCCESS = "Network_KuwoSuccess";
    public static final String UMENGEVENT_KUWO_FAIL = "Network_KuwoFail";
    public static final String HEADER_AD_SHOW = "HeaderAdShow";
    public static final String HEADER_AD_CLICK = "HeaderAdClick";
    public static final String GAME_CLICK = "GameClick";

	public static final String BOOK_MUSIC = "book_music";
	public static final String CROSS_MUSIC = "cross_music";

    public static String UMENG_TAOBAO_URL = "taoduoduo_url";
    public static String PRESETTING_TAOBAO_URL_KEY = "taobaourl_key";
    public static String DEFAULT_TAO_URL = "http://temai.taobao.com/?pid=YOUR_TAOBAO_PID";

    // 动作
    public static final int ACTION_GET_MORE = -1;
    /**
     * Action codes run 0 to 21 and then 26 to 33, with ACTION_GET_MORE at -1.
     */
    public static final int ACTION_GET_ROOT_CATES = 0;
    public static final int ACTION_GET_SONG_LISTS = 1;
    public static final int ACTION_KEYWORD_SEARCH = 2;
    public static final int ACTION_GET_HOTKEYS = 3;
    public static final int ACTION_PLAY_AUDIO = 4;
    public static final int ACTION_GET_HOTSONG = 5;
    public static final int ACTION_GET_HOTSTORY = 6;
    public static final int ACTION_GET_PLAYINGLIST = 7;
    public static final int ACTION_MINE_GROUP = 8;
    public static final int ACTION_RECENT = 9;
    public static final int ACTION_FAVORITE_SONG = 10;
    public static final int ACTION_FAVORITE_STORY = 11;
    public static final int ACTION_GET_CATES = 12;
    public static final int ACTION_GET_COLLECTION = 13;
    public static final int ACTION_KEYWORDINPUT_SEARCH = 14;
    public static final int ACTION_GET_VIDEOS = 15;
    public static final int ACTION_PLAY_VIDEO = 16;
    public static final int ACTION_FAVORITE_VIDEO = 17;
    public static final int ACTION_GET_PICTURE = 18;
    public static final int ACTION_PLAY_PICTURE = 19;
    public static final int ACTION_FAVORITE_PICTURE = 20;
    public static final int ACTION_NAV = 21;
    public static final int ACTION_NOVEL = 26;
    public static final int ACTION_GET_GAMES = 27;
    public static final int ACTION_COMMUNITY = 28;

    public static final int ACTION_SEARCH_HOTKEY = 29;
    public static final int ACTION_SEARCH_PUSH = 30;
    public static final int ACTION_SEARCH_HISTORY = 31;
    public static final int ACTION_SEARCH_INPUT = 32;
    public static final int ACTION_SEARCH_DEFAULT = 33;

    /**
     * Several method codes equal action codes: METHOD_AUDIO_LIST and ACTION_GET_SONG_LISTS are 1,
     * METHOD_VEDIO_LIST and ACTION_GET_VIDEOS 15, METHOD_PICTURE_LIST and METHOD_PICTURE 18 and
     * 19, METHOD_AUDIO_SET and ACTION_NOVEL 26, METHOD_GAME_LIST and ACTION_GET_GAMES 27.
     */
    public static final int METHOD_CATEGORY = 100;
    public static final int METHOD_AUDIO_LIST = 1;
    public static final int METHOD_ALBUM_LIST = 21;
    public static final int METHOD_AUDIO_SET = 26;
    public static final int METHOD_VEDIO_LIST = 15;
    public static final int METHOD_PICTURE_LIST = 18;
    public static final int METHOD_PICTURE = 19;
    public static final int METHOD_GAME_LIST = 27;

    // 资源类型
    public static final int RES_POST = 1;
    public static final int RES_VIDEO = 2;
    public static final int RES_IMAGE = 3;
    public static final int RES_COMMENT = 4;

    public static final String KID_SONG_DOWNURL = "http://imtt.dd.qq.com/16891/9E7905202867A12D62B498D9F644905C.apk?fsname=com.melnodex.child.story_3.8.2.1_3821.apk&csr=1bbd";
    public static final String KID_CARTOON_DOWNURL = "http://imtt.dd.qq.com/16891/A70202A499BF4A3121EB2781EFEE809D.apk?fsname=com.melnodex.duoduocartoon_1.5.1.0_1510.apk&csr=1bbd";

    public static final String KID_SONG_PAGENAME = "com.melnodex.child.story";
    public static final String KID_CARTOON_PAGENAME = "com.melnodex.duoduocartoon";
    public static final String OPERA_PAGENAME = "com.melnodex.opera";
    public static final String OLDBOY_PAGENAME = "com.melnodex.oldboy";
    public static final String TAIJI_PAGENAME = "com.melnodex.taiji";
    public static final String DJ_PAGENAME = "com.shoujiduoduo.dj";

    public static final String BAIDU_URL = "http://m.baidu.com";

    public static final String DJ_LOGO_URL = "http://static.app.example/bama/img/c_dj_logo.png";
    public static final String OLDBOY_LOGO_URL = "http://cdn.app.example/bb/games/rec/bamadance.png";
    public static final String CARTOON_LOGO_URL = "http://cdn.app.example/bb/games/rec/cartoonv2.png";
    public static final String OPERA_LOGO_URL = "http://static.app.example/bama/img/c_opera_ad_logo.png";
    public static final String TAIJI_LOGO_URL = "";
    public static final String ERGE_LOGO_URL = "http://cdn.app.example/bb/games/rec/babysong.png";

    public static final String DJ_DOWN_URL = "http://www.partner.example/ad/wp.php";
    public static final String DJ_AD_IMG_URL = "http://static.app.example/bama/img/c_icon_dj_2.jpg";

    /**
     * MARKET_ALL holds 17 comma-separated tokens with no spaces and OLD_MARKET_ALL 16, so
     * String.split(",") yields them without trimming.
     */
    public static final String MARKET_ALL = "oppo,vivo,huawei,lenovo,xiaomi,meizu,baidu,qq,qh360,samsung,jinli,sogou,pp,anzhi,wdj,letv,kupai";
    public static final String OLD_MARKET_ALL = "oppo,vivo,huawei,lenovo,xiaomi,meizu,baidu,qq,qh360,jinli,pp,anzhi,wdj,letv,jifeng,yyh";

    /**
     * Three terms separated by '|'; since String.split takes a regular expression, splitting needs
     * "\\|", while used as a pattern the whole string matches any one term.
     */
    public static final String ERGE_SEARCH_KEY_WORD = "儿歌|动画|儿童";

    public static final String LAST_COMMENT_SUCCESS_TIME = "last_comment_success_time";
    public static final String LAST_OPERA_COMMENT_TIME = "last_opera_comment_time";

    /**
     * Same value as PrefKeys.CREATED_SHORCUT, "created_shortcut", so the two constants are
     * interchangeable wherever the string is compared.
     */
    public static final String CREATED_SHORCUT = "created_shortcut";

    public static final int CHAPTER_NOR = 0;
    public static final int CHAPTER_LOAD = 1;
    public static final int CHAPTER_FINISH = 2;

    /**
     * The legacy Android launcher broadcast action for adding a home-screen shortcut; "duplicate"
     * is the boolean extra that launcher reads to allow or refuse a second copy.
     */
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String EXTRA_SHORTCUT_DUPLICATE = "duplicate";

    /**
     * Every tip is non-final, so each text can be replaced at runtime and readers get the latest
     * assignment.
     */
    public static class TipMessages {
		public static String TIP_NO_NETWORD = "还没有联网呢，先听听下载作品吧";
		public static String TIP_NO_SDCARD = "未安装SD卡";
		public static String TIP_CHECK_NETWORK = "网络似乎有点问题，请检查数据连接或wifi设置。";
		public static String TIP_NOT_SUPPORT = "非常抱歉, 暂不支持在您的设备上播放";
		public static String TIP_TIMEOUT = "网络不通, 请稍后再试";
		public static String TIP_NO_LOAD_FILE = "下载文件已被删除, 重新开始下载";
		/**
		 * Both texts begin with a space, so a name concatenated in front stays separated from
		 * them.
		 */
		public static String TIP_START_DOWNLOAD = " 开始下载";
		public static String TIP_FINISH_DOWNLOAD = " 下载完成";

		public static String TIP_PLAYING_NONE = "这里是显示正在播放的歌曲列表,先听首歌吧。";
		public static String TIP_PLAYING_FIRST = "当前歌曲已是列表第一首";
		public static String TIP_PLAYING_END = "当前歌曲已是列表最后一首";
		public static String TIP_SEARCH_TIP = "请输入作品或艺术家";
		public static String TIP_SEARCH_NONETWORK = "没有联网, 暂时不能使用喔~";
		public static String TIP_PLAYED_CHAPTER = "播放到";
		public static String TIP_NO_SDCARD_INIT = "抱歉，无法正常启动，请检查您的SD卡。";
		public static String TIP_NO_SDCARD_DOWNLOAD = "抱歉，无法正常下载，请检查您的SD卡。";
		public static String TIP_NO_SDCARD_PLAY = "抱歉，无法正常播放，请检查您的SD卡。";

		public static String TIP_NIGHT_MODEL = "夜间模式";
		public static String TIP_DAY_MODEL = "日间模式";
		/**
		 * These two texts state the accepted custom sleep range: more than 1 minute and less than
		 * 24 hours, i.e. under 1,440 minutes.
		 */
		public static String TIP_CUSTOM_TIME_ILLEGAL_0 = "睡眠时间需大于1分钟";
		public static String TIP_CUSTOM_TIME_ILLEGAL_24 = "睡眠时间需小于24小时";
		public static String TIP_INIT_TIME = "00:00";// 初始化时间
		/**
		 * Worded to surround a minute count: with 30 the joined text reads "儿歌故事屋将于30分钟后退出".
		 */
		public static String TIP_CANCEL_SLEEP_BEFORE = "儿歌故事屋将于";
		public static String TIP_CANCEL_SLEEP_END = "分钟后退出";
		public static String TIP_CANCEL_SLEEP = "您已取消睡眠设定";
		public static String TIP_CLEAR_HISTORY = "清空搜索记录";
		public static String TIP_NO_SPACE = "您的剩余空间不足，请清理后再试";
	}

}
