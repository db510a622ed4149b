/*
 * Keeps one shared instance that turns remote AppConfig values into ad decisions: on/off switches,
 * launch-count thresholds, buffer and failure-silence sizes, and which ad controller or fallback
 * to use for each ad unit. The public show, get and load methods pass through getAdCache or
 * getAdInstance. These first call isAdUnitEnabled, which combines the master switch from
 * isAdEnabled with the unit's own flag, and then return the controller stored in adCache under
 * provider + adName + type, creating it on first use. isAdEnabled also sorts the user into new or
 * old through isOldUser and stores the regular-ad state in regularAdFlag, which the interstitial
 * and portrait-banner switches read next. initAdSdks starts the ad SDKs on its first call and
 * afterwards only re-runs the TTAdSdk init. The class also serves many config readers that have
 * nothing to do with ads.
 */
package com.melnodex.oldboy.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.ad.callback.AdRequestListener;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AdIds;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.utils.AppConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AdManager {

    /**
     * Values compared with getNewUserAdState and getOldUserAdState: NO_AD turns every ad off for
     * that user group, and REGU_AD makes isAdEnabled set regularAdFlag.
     */
    public static final int NO_AD = 0;
    public static final int NORMAL_AD = 1;
    public static final int REGU_AD = 2;//特殊的广告
    private static final String TAG = "f";
    public static final int LOOP_STREAM_PIC = 1008;
    private static AdManager instance;
    /**
     * Created on first use by getAdInstance and only added to in this class. The key is the
     * concatenated string, so a null type and an empty type give different keys and therefore two
     * separate controllers for the same unit.
     */
    private HashMap<String, AdUnitController> adCache;
    //广告SDK初始化次数
    private int initCount = 0;
    /**
     * Written only through setSplashFlag and read only through isFromSplash; this class never
     * changes it by itself.
     */
    private boolean splashFlag = false;
    /**
     * Recomputed on each isAdEnabled call that gets past the local-close and NO_AD checks; when
     * one of those returns early, it keeps its previous value, false at start.
     */
    private boolean regularAdFlag = false;//是否处于规则广告状态，由新老用户区分逻辑得出
    /**
     * Changed only by incrementForegroundCount and resetForegroundCount; callers decide what the
     * count means.
     */
    private int foregroundCount = 0;
    /**
     * Only ever incremented here and never reset, so it counts for the lifetime of the process.
     */
    private int videoInsertCount = 0;

    /**
     * Private so that every caller goes through getInstance and shares adCache, the counters and
     * the flags.
     */
    private AdManager() {
    }

    private boolean isLongVideoStartAdEnabled() {
        // True only for the string "true" in any letter case; a missing key gives null, and
        // equalsIgnoreCase(null) is false, while a non-String value would throw ClassCastException
        // at the cast.
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("long_video_start_ad_enable"));
    }

    private boolean isPortraitVideoStartAdEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("portrait_video_start_ad_enable"));
    }

    /**
     * 广告位是否可用，广告总开关和广告位的开关是配置的逻辑与
     */
    private boolean isAdUnitEnabled(AdUnitName adName) {
        // The master switch runs first, and it also refreshes regularAdFlag before the per-unit
        // checks below, some of which read that flag.
        if (!isAdEnabled()) {
            return false;
        }
        boolean adEnabled = false;

        // A null adName throws NullPointerException at this switch; any unit without a case keeps
        // adEnabled false and is treated as disabled.
        switch (adName) {
            case BANNER_STREAM_LEFT:
                // The left banner needs both its own flag and the shared adv2 flag, while the
                // right banner only needs the shared flag.
                adEnabled = isVideoBannerAdv2LeftEnabled() && isVideoBannerAdv2Enabled();
                break;
            case BANNER_STREAM_RIGHT:
                adEnabled = isVideoBannerAdv2Enabled();
                break;
            case STREAM_AD:
                adEnabled = isStreamAdEnabled();
                break;
            case LONG_VIDEO_START_AD:
                adEnabled = isLongVideoStartAdEnabled();
                break;
            case POST_VIDEO_START_AD:
                adEnabled = isPostVideoStartAdEnabled();
                break;
            case VIDEO_INSERT_AD:
                adEnabled = isVideoInsertAdEnabled();
                break;
            case SPLASH_AD:
                adEnabled = isSplashAdEnabled();
                break;
            case HOT_SPLASH_AD:
                // isSplashHotAdEnabled checks isAdEnabled again by itself, so for HOT_SPLASH_AD
                // the master switch is evaluated twice.
                adEnabled = isSplashHotAdEnabled();
                break;
            case PORTRAIT_VIDEO_START_AD:
                adEnabled = isPortraitVideoStartAdEnabled();
                break;
            case PORTRAIT_VIDEO_BANNER_AD:
                adEnabled = isPortraitVideoBannerAdEnabled();
                break;
            case LAUNCH_INTERSTITIAL_AD:
                adEnabled = isLaunchInterstitialAdEnabled();
                break;
            case FOREGROUND_INTERSTITIAL_AD:
                adEnabled = isForegroundInterstitialAdEnabled();
                break;
            case TAB_INTERSTITIAL_AD:
                adEnabled = isTabInterstitialAdEnabled();
                break;
        }
        return adEnabled;
    }


    private long getCurrentTime() {
        // Starts from the saved time so that a parse failure in the try still leaves a usable
        // value. A config value that parses to 0 also falls back to the saved time, and any other
        // number replaces it. Example: config "0" gives the saved time, and config "1700" gives
        // 1700.
        long curtime = com.melnodex.oldboy.data.mgr.AppPrefs.getSavedCurrentTime();
        try {
            curtime = Long.parseLong(AppConfig.getInstance().getValue("cur_time_value").toString());
            if (curtime == 0) {
                curtime = com.melnodex.oldboy.data.mgr.AppPrefs.getSavedCurrentTime();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return curtime;
    }

    private long getAppInstallTimeInterval() {
        long interval = 0;
        try {
            // A missing key makes toString throw and a non-numeric one makes parseLong throw; both
            // are caught, and the method returns 0.
            interval = Long.parseLong(AppConfig.getInstance().getValue("app_install_time_interval").toString());

        }catch (Exception e) {
            e.printStackTrace();
        }
        return interval;
    }

    public static AdManager getInstance() {
        // Creates the single instance on the first call, checking again inside the class lock so
        // that only the first thread to enter constructs it.
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private int getLongVideoStartAdStartLaunch() {
        // No fallback: a missing or non-numeric value throws out of this method and so out of
        // showLongVideoStartAd and getLongVideoAd.
        return Integer.parseInt(AppConfig.getInstance().getValue("long_video_start_ad_start_launch").toString());
    }

    /**
     * 获得竖屏开场广告的最小启动次数
     * @return
     */
    private int getPortraitVideoStartAdStartLaunch() {
        return Integer.parseInt(AppConfig.getInstance().getValue("portrait_video_start_ad_start_launch").toString());
    }

    private String getConfigState() {
        // initAdSdks compares this state with "reinit" to decide whether a later call starts the
        // TTAdSdk again.
        return AppConfig.getInstance().getAdSdkState();
    }

    private void initTouTiaoSdk() {
        // The init callback gets this manager; the config object is rebuilt on every call, so a
        // re-init reads the current app id from AdIds again.
        TTAdSdk.init(App.getContext(),
                buildTtConfig(App.getContext()), new TtInitCallback(this));
    }

    /**
     * 点击上传时是否展示手机验证
     */
    public boolean isPhoneVerifyShowInClickUpload() {
        return "true".equalsIgnoreCase(
                (String)AppConfig.getInstance().getValue("phone_verify_show_in_click_upload"));

    }

    public String getWxMinShareValue() {
        return (String)AppConfig.getInstance().getValue("wxmin_share_value");
    }

    public boolean isPhoneVerifyShowInUploadFinish() {
        return "true".equalsIgnoreCase(
                (String)AppConfig.getInstance().getValue("phone_verify_show_in_upload_finish"));

    }

    public void initKuaiShouSdk() {
        // The app id passed here is AdIds.getAdVersion(), the same value that initAdSdks checks
        // for emptiness before calling this method.
        KsAdSDK.init(App.getContext(), new SdkConfig.Builder()
                .customController(new KsCustomController())
                .appId(AdIds.getAdVersion())
                .appName(App.getContext().getString(R.string.app_name))
                .showNotification(true)
                .debug(false)
                .build());
    }

    public boolean isEnterShowKeyboard() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("enter_show_keyboard"));
    }

    public boolean isAlertAdEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("alert_ad"));
    }

    public String getKidAdDownUrl() {
        return (String) AppConfig.getInstance().getValue("kid_ad_down_url");
    }

    public boolean isAdEnabled() {
        // First gate: the local close setting only turns ads off when the user manager also allows
        // closing ads; either one alone leaves ads on.
        final boolean splashAdEnableFromLocal = AppPrefs.isCloseAd();
        if (splashAdEnableFromLocal && (UserManager.getInstance().isAdCloseAllowed())) {
            //本地开关与服务器开关的逻辑与
            return false;
        }

        //新老用户的主动区分
        boolean oldUser = isOldUser(false);
        // Checks whether the user's group is set to NO_AD. isOldUser(false) reads the stored watch
        // statistics again on each call and sends no analytics events. Example: an old user with
        // old_user_ad_state 0 gets false here, whatever enable_melnodex_ad says.
        if (((getNewUserAdState() == AdManager.NO_AD)
                && !oldUser) || ((getOldUserAdState() == AdManager.NO_AD) && oldUser)) {
            return false;
        }
        // && binds tighter than ||, so this reads (new state is REGU_AD and not old) or (old state
        // is REGU_AD and old). Example: a new user with new_user_ad_state 2 sets the flag to true.
        regularAdFlag = (getNewUserAdState() == AdManager.REGU_AD)
                && !oldUser || (getOldUserAdState() == AdManager.REGU_AD)
                && oldUser;
        // regularAdFlag has already been set at this point, so it changes even when this final
        // global switch returns false.
        return "true".equalsIgnoreCase(
                (String)AppConfig.getInstance().getValue("enable_melnodex_ad"));
    }

    public String getKidAdImgUrl() {
        return (String) AppConfig.getInstance().getValue("kid_ad_img_url");
    }

    public boolean isAlbumHeadAdEnabled() {
        return "true".equalsIgnoreCase(
                (String)AppConfig.getInstance().getValue("album_head_ad_enable"));

    }

    public String getKidAdMarketAll() {
        return (String) AppConfig.getInstance().getValue("kid_ad_market_all");
    }

    public boolean isVideoBannerAdv2ChangeCloseSize() {
        return "true".equalsIgnoreCase(
                (String)AppConfig.getInstance().getValue("video_banner_adv2_change_close_size"));

    }

    public int getLongVideoStartAdMinWatchTime() {
        return Integer.parseInt(AppConfig.getInstance().getValue("long_video_start_ad_min_watch_time").toString());
    }

    public boolean isCartoonAdEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("cartoon_ad_enable"));
    }

    public int getLongVideoStartAdLoopStreamPicCount() {
        try {
            // Any failure, including a missing key, gives 3 pictures.
            return Integer.parseInt(AppConfig.getInstance().getValue("long_video_start_ad_loop_stream_pic_count").toString());
        } catch (Exception e) {
            return 3;
        }
    }

    public boolean isFromSplash() {
        // Reports the last value given to setSplashFlag.
        return true == splashFlag;
    }

    public int getLongVideoStartAdPicLoopTime() {
        try {
            // Any failure, including a missing key, falls back to 30.
            return Integer.parseInt(AppConfig.getInstance().getValue("long_video_start_ad_pic_loop_time").toString());
        } catch (Exception e) {
            return 30;
        }
    }

    public boolean isDjAdEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("dj_ad_enable"));
    }

    public String getLongVideoStartAdType() {
        return (String)AppConfig.getInstance().getValue("long_video_start_ad_type");
    }

    public boolean isDjAlbumAdEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("dj_album_ad_enable"));

    }

    public int getTabInterstitialAdShowCount() {
        // No fallback: a missing or non-numeric value throws to the caller.
        return Integer.parseInt(AppConfig.getInstance().getValue("tab_interstitial_ad_show_count").toString());
    }

    public boolean isPortraitVideoEnabled() {

        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("portrait_video_enable"));
    }

    public int getNewUserAdState() {
        try {
            // The cast only works when the config already holds an Integer; null fails when it is
            // unboxed and other types fail with ClassCastException. Both are caught and give 2
            // (REGU_AD), so a missing setting puts new users into the regular-ad state.
            return (int)AppConfig.getInstance().getValue("new_user_ad_state");
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    public boolean isErgeAlbumAdEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("erge_album_ad_enable"));
    }

    public int getOldUserAdState() {
        try {
            // Same fallback as getNewUserAdState: a missing or non-Integer value gives 2, REGU_AD.
            return (int)AppConfig.getInstance().getValue("old_user_ad_state");
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }


    public boolean isForegroundInterstitialAdEnabled() {

        // In the regular-ad state an interstitial also needs the regu_ad_interstital_enable switch
        // on top of its own flag. The flag is the one set by the latest isAdEnabled call, which
        // isAdUnitEnabled makes just before.
        if (regularAdFlag && !isReguAdInterstitialEnabled()) {
            return false;
        }
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("foreground_interstitial_ad_enable"));
    }

    public String getOldboyAdDownUrl() {
        return (String) AppConfig.getInstance().getValue("oldboy_ad_down_url");
    }

    public boolean isKidAdEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("kid_ad_enable"));
    }

    public String getOldboyAdImgUrl() {
        return (String) AppConfig.getInstance().getValue("oldboy_ad_img_url");
    }

    public boolean isLaunchInterstitialAdEnabled() {

        // The same regular-ad gate as the foreground and tab interstitials.
        if (regularAdFlag && !isReguAdInterstitialEnabled()) {
            return false;
        }
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("launch_interstitial_ad_enable"));
    }

    public boolean isOldboyAdIsMarket() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("oldboy_ad_is_market"));

    }

    public boolean isEnableNewAdId() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("enable_new_ad_id"));
    }

    public String getOldboyAdMarketAll() {
        return (String) AppConfig.getInstance().getValue("oldboy_ad_market_all");
    }

    public boolean isOldboyAdEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("oldboy_ad_enable"));
    }

    public String getOldboyLogoUrl() {
        return (String) AppConfig.getInstance().getValue("oldboy_logo_url");
    }

    public boolean isOperaAdEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("opera_ad_enable"));
    }

    public String getOperaAdDownUrl() {
        return (String) AppConfig.getInstance().getValue("opera_ad_down_url");
    }

    public boolean isPortraitVideoBannerAdEnabled() {
        // Only the "banner" type is blocked in the regular-ad state; other portrait banner types
        // depend only on their own flag.
        String adType = getPortraitVideoBannerAdType();
        if ("banner".equals(adType)) {
            if (regularAdFlag) {
                return false;
            }
        }
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("portrait_video_banner_ad_enable"));
    }

    public String getOperaAdImgUrl() {
        return (String) AppConfig.getInstance().getValue("opera_ad_img_url");
    }

    public boolean isPostVideoStartAdEnabled() {
        // Uses equals instead of equalsIgnoreCase, so only lowercase "true" turns this unit on;
        // "TRUE" leaves it off.
        return "true".equals((String)AppConfig.getInstance().
                getValue("post_video_start_ad_enable"));
    }

    public boolean isOperaAdIsMarket() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("opera_ad_is_market"));

    }

    public boolean isReguAdInterstitialEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("regu_ad_interstital_enable"));
    }

    public String getOperaAdMarketAll() {
        return (String) AppConfig.getInstance().getValue("opera_ad_market_all");
    }

    public boolean isDownloadAllEnabled() {
        // Uses toString instead of a String cast, so a Boolean true also counts, but a missing key
        // throws NullPointerException.
        return "true".equalsIgnoreCase(AppConfig.getInstance().getValue("download_all_enable").toString());
    }

    public String getOperaLogoUrl() {
        return (String) AppConfig.getInstance().getValue("opera_logo_url");
    }

    public boolean isFloatUploadEnabled() {
        // Case-sensitive: only lowercase "true" enables it.
        return "true".equals(
                (String)AppConfig.getInstance().getValue("float_upload_enable"));

    }

    public int getPermissionDialogShowCount() {
        try {
            // A missing or non-numeric value gives 1.
            return Integer.parseInt(AppConfig.getInstance().getValue("permission_dialog_show_count").toString());
        } catch (Exception e) {
            return 1;
        }
    }

    public boolean isRegularAdFlag() {
        // Reflects the last isAdEnabled evaluation; it is not recomputed here.
        return regularAdFlag;
    }

    public String getPhoneNumberRule() {
        String ruleBase64 =(String)AppConfig.getInstance().getValue("phone_number_rule");
        try {
            // The config holds Base64 text, decoded without line wrapping and read as UTF-8. Only
            // UnsupportedEncodingException is caught and turned into "". A null value throws from
            // getBytes, and Base64.decode throws IllegalArgumentException on bad input; both reach
            // the caller.
            return new String(Base64.decode(ruleBase64.getBytes(), Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean isSmallVideoEnabled() {
        return "true".equals(
                (String)AppConfig.getInstance().getValue("small_video_enable"));

    }

    public int getPortraitVideoStartAdLoopStreamPicCount() {

        return Integer.parseInt(AppConfig.getInstance().getValue("portrait_video_start_ad_loop_stream_pic_count").toString());
    }

    public boolean isSplashHotAdEnabled() {
        // Unlike isSplashAdEnabled, this method applies the master switch itself, so callers
        // outside getAdInstance also get it.
        if (!isAdEnabled()) {
            return false;
        }
        return "true".equals(
                (String)AppConfig.getInstance().getValue("splash_ad_hot_enable"));

    }

    public boolean isSplashPermissionDialogEnabled() {
        return "true".equals(
                (String)AppConfig.getInstance().getValue("splash_permission_dialog_enable"));

    }

    public boolean isVideoBannerAdv2Enabled() {

        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("video_banner_adv2_enable"));
    }

    public int getPortraitVideoStartAdPicLoopTime() {
        return Integer.parseInt(AppConfig.getInstance().getValue("portrait_video_start_ad_pic_loop_time").toString());
    }

    public boolean isTabUploadEnabled() {
        // Upload appears in the tab only when it is enabled and small video is not; enabling small
        // video hides it whatever the tab setting says.
        return "true".equals(
                (String) AppConfig.getInstance().getValue("tab_upload_enable")) && !isSmallVideoEnabled();
    }

    public int getVideoBannerAdv2LeftLoopTime() {
        return Integer.parseInt(AppConfig.getInstance().getValue("video_banner_adv2_left_loop_time").toString());
    }

    public int getPortraitVideoStartAdMinWatchTime() {
        return Integer.parseInt(AppConfig.getInstance().getValue("portrait_video_start_ad_min_watch_time").toString());
    }

    public boolean isSplashAdEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("splash_ad_enable"));
    }

    public boolean isKnownAdAppId(String appId) {
        String[] adIds = new String[]{
                "YOUR_AD_ID_1",
                "YOUR_AD_ID_2",
                "YOUR_AD_ID_3"
        };

        // Linear scan over the fixed list of three ids; a null appId matches nothing, because
        // equals(null) is false.
        for (int i = 0; i < adIds.length; i++) {
            if (adIds[i].equals(appId)) {
                return true;
            }
        }

        return false;
    }

    public int getPortraitVideoBannerAdDelayTime() {
        try {
            // Only a non-numeric value falls back to 120; a missing key makes toString throw
            // NullPointerException, which is not caught and reaches the caller.
            return Integer.parseInt(AppConfig.getInstance().getValue("portrait_video_banner_ad_delay_time").toString());
        } catch (NumberFormatException e) {
            return 120;
        }
    }

    public boolean isStreamAdEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("stream_ad_enable"));
    }

    public String getVideoBannerAdv2Position() {
        return (String) AppConfig.getInstance().getValue("video_banner_adv2_position");
    }

    public String getPortraitVideoBannerAdPosition() {
        return (String) AppConfig.getInstance().getValue("portrait_video_banner_ad_position");
    }

    public boolean isTabInterstitialAdEnabled() {

        if (regularAdFlag && !isReguAdInterstitialEnabled()) {
            return false;
        }
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("tab_interstitial_ad_enable"));
    }

    public int getVideoBannerAdv2RightLoopTime() {
        return Integer.parseInt(AppConfig.getInstance().getValue("video_banner_adv2_right_loop_time").toString());
    }

    public String getPortraitVideoBannerAdSrc() {
        return (String) AppConfig.getInstance().getValue("portrait_video_banner_ad_src");
    }

    public boolean hasWxMinShareValue() {
        // True when the value returned by getWxMinShareValue is not empty, as judged by
        // StringUtils.isEmpty.
        return !StringUtils.isEmpty(getWxMinShareValue());
    }

    public int getVideoBannerAdv2StartLaunch() {
        return Integer.parseInt(AppConfig.getInstance().getValue("video_banner_adv2_start_launch").toString());
    }

    public int getPortraitVideoBannerAdStartLaunch() {
        return Integer.parseInt(AppConfig.getInstance().getValue("portrait_video_banner_ad_start_launch").toString());

    }
    public boolean isVideoInsertAdEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("video_insert_ad_enable"));
    }

    public int getVideoBannerAdv2StartTime() {
        return Integer.parseInt(AppConfig.getInstance().getValue("video_banner_adv2_start_time").toString());
    }

    public String getPortraitVideoBannerAdType() {
        return (String) AppConfig.getInstance().getValue("portrait_video_banner_ad_type");
    }

    public boolean isVideoListTypeSmall() {
        // Small list layout only when the config holds the Integer 1; a missing or non-Integer
        // value throws at the cast.
        return 1 == (int)AppConfig.getInstance().getValue("video_list_type");
    }

    public int getPortraitVideoBannerAdLoopTime() {
        try {
            // Any failure, including a missing key, falls back to 30.
            return Integer.parseInt(AppConfig.getInstance().getValue("portrait_video_banner_ad_loop_time").toString());
        } catch (Exception e) {
            return 30;
        }
    }


    /**
     * 初始化广告SDK
     */
    public void initAdSdks() {
        // First call: each SDK whose id is set in AdIds is started. initCount goes up even when
        // none was started, so the GDT and KuaiShou inits never run again through this method.
        if (0 == initCount) {
            String ttAppId = AdIds.getAppId("tt");
            if (!TextUtils.isEmpty(ttAppId)) {
                initTouTiaoSdk();
            }

            String txAppId = AdIds.getAppId("tx");
            if (!TextUtils.isEmpty(txAppId)) {
                GDTAdSdk.init(App.getContext(), txAppId);
            }

            String ksVersion = AdIds.getAdVersion();
            if(!TextUtils.isEmpty(ksVersion)) {
                initKuaiShouSdk();
            }

            ++initCount;
        } else {//重试
            // Every later call may only restart the TTAdSdk, and only while the config's ad SDK
            // state is exactly "reinit".
            if ("reinit".equals(getConfigState())) {
                initTouTiaoSdk();
            }
        }


    }

    private static TTAdConfig buildTtConfig(Context context) {
        // Static and stateless; it reads the TT app id from AdIds each time, so it matches the id
        // that initAdSdks checked.
        TTAdConfig.Builder ttConfigBuilder = new TTAdConfig.Builder()
                .appId(AdIds.getAppId("tt"))
                .customController(new TtCustomController())
                .debug(false)
                .useTextureView(true)
                .appName(AppInfo.APP_NAME)
                .supportMultiProcess(false)
                .titleBarTheme(1);
        // These three options are set on the builder after the chained calls and before build(),
        // so they are in the config passed to TTAdSdk.init.
        ttConfigBuilder.allowShowNotify(true);
        ttConfigBuilder.allowShowPageWhenScreenLock(true);
        ttConfigBuilder.directDownloadNetworkType();
        return ttConfigBuilder.build();
    }

    public String getCartoonAdDownUrl() {
        return (String) AppConfig.getInstance().getValue("cartoon_ad_down_url");
    }

    /**
     * 主动加载竖屏开场广告
     */
    public NativeAdData getPortraitVideoStartAdView() {
        // Launch count gate. Below the threshold, or when the controller is missing or rejects the
        // configured type in configurePosition, control drops to the "stream_pic" fallback below.
        // Each call to getPortraitVideoStartAdType reads the config again.
        if (AppPrefs.getLaunchCount() >= getPortraitVideoStartAdStartLaunch()) {
            AdUnitController adCache = getAdCache(AdUnitName.PORTRAIT_VIDEO_START_AD,
                    getPortraitVideoStartAdType());
            // Example: launch count 5, threshold 3, type "loop_stream_pic" and configurePosition
            // true return a new LongVideoLoopAd. Type "x" with configurePosition true skips this
            // and goes on to getAdForType("x", null, null).
            if ("loop_stream_pic".equals(getPortraitVideoStartAdType()) && adCache != null
                    && adCache.configurePosition(getPortraitVideoStartAdType())) {
                return new LongVideoLoopAd(this);
            }

            if (adCache != null && adCache.configurePosition(
                    getPortraitVideoStartAdType())) {
                // This method has no Activity or listener, so it passes null for both, unlike
                // getLongVideoAd.
                return adCache.getAdForType(getPortraitVideoStartAdType(), null, null);

            }

        }
        //广告没有返回时，自动用缓存的自渲染广告兜底，若也拿不到才会真正的为null
        AdUnitController adCache = getAdCache(AdUnitName.PORTRAIT_VIDEO_START_AD,
                "stream_pic");
        // The fallback controller is keyed by type "stream_pic" and is null when
        // PORTRAIT_VIDEO_START_AD is disabled. Only then, or when createAd itself gives null, does
        // the caller get null.
        if (adCache != null) {
            return adCache.createAd();
        }
        return null;
    }

    /**
     * 加载列表流广告
     */
    public void loadStreamAd() {
        // Type null, so this is the same STREAM_AD controller that showStreamAd, onPlayStartAds
        // and getAdUnitAd reach.
        AdUnitController adCache = getAdCache(AdUnitName.STREAM_AD, null);
        if (adCache != null) {
            adCache.loadAds();
        }
    }

    public String getCartoonAdImgUrl() {
        return (String) AppConfig.getInstance().getValue("cartoon_ad_img_url");
    }

    public String getPortraitVideoStartAdType() {
        return (String) AppConfig.getInstance().getValue("portrait_video_start_ad_type");
    }

    public void showStreamAd() {
        // Reaches the same STREAM_AD controller as loadStreamAd, but calls cancelAds on it.
        AdUnitController adCache = getAdCache(AdUnitName.STREAM_AD, null);
        if (adCache != null) {
            adCache.cancelAds();
        }
    }

    public String getCartoonAdMarketAll() {
        return (String) AppConfig.getInstance().getValue("cartoon_ad_market_all");
    }

    public NativeAdData getPostVideoStartAdView() {
        // Only creates an ad from the controller, without a launch-count gate; null when the unit
        // is disabled.
        AdUnitController adCache = getAdCache(AdUnitName.POST_VIDEO_START_AD, null);
        if (adCache != null) {
            return adCache.createAd();
        }
        return null;
    }

    /**
     * 释放列表流广告
     */
    public void onPlayStartAds() {
        // The stream controller is released first, and then the start ads for the current player
        // mode are handled.
        AdUnitController streamAd = getAdCache(AdUnitName.STREAM_AD, null);
        if (streamAd != null) {
            streamAd.release();
        }

        if (isPortraitVideoEnabled()) {
            showPortraitVideoStartAd();
            // With a delay of 0 or less the banner is handled right away; with a positive delay
            // this method does not call showPortraitVideoBannerAd, so the caller must schedule it.
            if (getPortraitVideoBannerAdDelayTime() <= 0) {
                //底部小banner的延迟时间不大于0时立即处理
                showPortraitVideoBannerAd();
            }
        } else {
            // The landscape branch handles only the start ad; no banner is handled here.
            showLongVideoStartAd();
        }
    }

    public String getCartoonLogoUrl() {
        return (String)AppConfig.getInstance().getValue("cartoon_logo_url");
    }

    /**
     * 获得推荐应用的包名
     */
    public List<String> getRecommendPackageNames() {
        String names = (String)AppConfig.getInstance().getValue("recommend_names");
        // An empty config falls back to the built-in comma-separated package list.
        if (StringUtils.isEmpty(names)) {
            names = "com.melnodex.duoduocartoon,"
                    + "com.shoujiduoduo.dj,com.melnodex.child.story,"
                    + "com.shoujiduoduo.ringtone,"
                    + "com.shoujiduoduo.wallpaper,"
                    + "com.melnodex.opera,"
                    + "com.melnodex.oldboy,"
                    + "com.melnodex.taiji";
        }
        String[] vNames = names.split(",");
        // Splitting on commas and copying into an ArrayList gives the caller a list that can grow,
        // unlike Arrays.asList.
        return new ArrayList<>(Arrays.asList(vNames));
    }

    /**
     * 展示长视频开场广告
     */
    public void showLongVideoStartAd() {
        // Below the launch threshold, the "stream_pic" controller is notified instead, so early
        // launches still get the fallback type.
        if (AppPrefs.getLaunchCount() >= getInstance().getLongVideoStartAdStartLaunch()) {
            AdUnitController adCache = getAdCache(AdUnitName.LONG_VIDEO_START_AD,
                    getLongVideoStartAdType());
            if (null != adCache) {
                // notifyAdTypeChanged gets the same type string that formed the cache key, so the
                // controller and the type it is told about match.
                adCache.notifyAdTypeChanged(getLongVideoStartAdType());
            }
        } else {//否则，使用stream_pic广告位兜底
            AdUnitController adCache = getAdCache(AdUnitName.LONG_VIDEO_START_AD, "stream_pic");
            if (null != adCache) {
                adCache.notifyAdTypeChanged("stream_pic");
            }
        }
    }

    public int getForegroundCount() {
        return foregroundCount;
    }

    public int getVideoInsertCount() {
        return videoInsertCount;
    }

    public void showPortraitVideoBannerAd() {
        // Fetching the controller creates and caches it under the banner source as provider. Only
        // the "loop_stream_pic" type is released afterwards; "banner" and other types are just
        // fetched.
        if (AppPrefs.getLaunchCount() >= getInstance().getPortraitVideoBannerAdStartLaunch()) {
            AdUnitController adCache = getAdInstance(getPortraitVideoBannerAdSrc(),
                    AdUnitName.PORTRAIT_VIDEO_BANNER_AD,
                    getPortraitVideoBannerAdType());

            if (null != adCache) {
                if (!"banner".equals(getPortraitVideoBannerAdType())) {
                    if ("loop_stream_pic".equals(getPortraitVideoBannerAdType())) {
                        adCache.release();
                    }
                }

            }
        }
    }

    public String getDjLogoUrl() {
        return (String) AppConfig.getInstance().getValue("dj_logo_url");

    }

    public String getSmallVideoTtAdId() {
        String adId = (String)AppConfig.getInstance().getValue("small_video_tt_ad_id");
        // An empty config value is replaced by the built-in ad id.
        return StringUtils.isEmpty(adId) ? "YOUR_TT_AD_ID" : adId;
    }

    public void showPortraitVideoStartAd() {
        // No fallback here, unlike getPortraitVideoStartAdView: below the threshold, or when the
        // unit is disabled, nothing happens.
        if (AppPrefs.getLaunchCount() >= getPortraitVideoStartAdStartLaunch()) {
            //后台配置的独立广告位
            AdUnitController adCache = getAdCache(AdUnitName.PORTRAIT_VIDEO_START_AD,
                    getPortraitVideoStartAdType());
            if (null != adCache) {
                adCache.notifyAdTypeChanged(getPortraitVideoStartAdType());
            }
        }
    }

    public String getDjAdDownUrl() {
        return (String) AppConfig.getInstance().getValue("dj_ad_down_url");
    }

    public String getSplashAdProvider() {
        return (String) AppConfig.getInstance().getValue("splash_ad_provider");
    }

    public void showPostVideoStartAd() {
        // Releases the same POST_VIDEO_START_AD controller that getPostVideoStartAdView creates
        // ads from.
        AdUnitController adCache = getAdCache(AdUnitName.POST_VIDEO_START_AD, null);
        if (adCache != null) {
            adCache.release();
        }
    }

    public String getDjAdImgUrl() {
        return (String) AppConfig.getInstance().getValue("dj_ad_img_url");
    }

    public int getTabInterstitialAdCountInterval() {
        return Integer.parseInt(AppConfig.getInstance().getValue("tab_interstitial_ad_count_interval").toString());
    }

    public void showBannerStreamAds() {
        // Uses type "", the same keys getAdForUnit uses for the two banner sides, so both methods
        // act on the same controllers.
        if (AppPrefs.getLaunchCount() >= getInstance().getVideoBannerAdv2StartLaunch()) {
            AdUnitController leftAd = getAdCache(AdUnitName.BANNER_STREAM_LEFT, "");
            if (leftAd != null) {
                leftAd.release();
            }
            AdUnitController rightAd = getAdCache(AdUnitName.BANNER_STREAM_RIGHT, "");
            if (rightAd != null) {
                rightAd.release();
            }
        }
    }

    public String getDjAdMarketAll() {
        return (String) AppConfig.getInstance().getValue("dj_ad_market_all");
    }

    public int getTabInterstitialAdInterval() {
        return Integer.parseInt(AppConfig.getInstance().getValue("tab_interstitial_ad_interval").toString());
    }

    public void resetForegroundCount() {
        // Back to zero; incrementForegroundCount counts up from here.
        this.foregroundCount = 0;
    }

    public String getErgeLogoUrl() {
        return (String) AppConfig.getInstance().getValue("erge_logo_url");
    }

    public String getTaijiAdDownUrl() {
        return (String) AppConfig.getInstance().getValue("taiji_ad_down_url");
    }

    public int getForegroundInterstitialAdInterval() {
        return Integer.parseInt(AppConfig.getInstance().getValue("foreground_interstitial_ad_interval").toString());
    }

    public boolean isTaijiAdIsMarket() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("taiji_ad_is_market"));

    }

    public void incrementForegroundCount() {
        ++this.foregroundCount;
    }

    public int getSplashAdHotTime() {
        try {
            return Integer.parseInt(AppConfig.getInstance().getValue("splash_ad_hot_time").toString());
        } catch (Exception e) {
            return 120;
        }
    }

    public String getTaijiAdMarketAll() {
        return (String) AppConfig.getInstance().getValue("taiji_ad_market_all");
    }

    public void incrementVideoInsertCount() {
        ++this.videoInsertCount;
    }

    public int getVideoInsertAdInterval() {
        return Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_interval").toString());
    }

    public String getTaijiLogoUrl() {
        return (String) AppConfig.getInstance().getValue("taiji_logo_url");
    }

    public int getVideoInsertAdMinWatchTime() {
        return Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_min_watch_time").toString());
    }

    public List<String> getUploadPageTags() {
        String tagString = (String) AppConfig.getInstance().getValue("upload_page_tags");
        // An empty config picks a default order by app flavor, with the app's own category first.
        if (StringUtils.isEmpty(tagString)) {
            if (ConfigMgr.isOldboy()) {
                tagString = "广场舞|戏曲|太极|生活";
            } else if (ConfigMgr.isOpera()) {
                tagString = "戏曲|广场舞|太极|生活";
            } else {
                tagString = "太极|戏曲|广场舞|生活";
            }
        }
        if (!tagString.isEmpty()) {
            // String.split takes a regex, so the pipe is escaped. Arrays.asList gives a fixed-size
            // list, so callers cannot add or remove tags.
            String[] tagAry = tagString.split("\\|");
            return Arrays.asList(tagAry);
        } else {
            return new ArrayList<>();
        }
    }

    public int getVideoInsertAdLoopStreamPicCount() {
        return Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_loop_stream_pic_count").toString());
    }

    public int getInterstitialAdTimeInterval() {
        try {
            // Needs an Integer in the config; any failure, including a missing key, falls through
            // to 120 below.
            return (int)AppConfig.getInstance().getValue("interstitial_ad_time_interval");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2 * 60;
    }

    public int getVideoInsertAdPicLoopTime() {

        return Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_pic_loop_time").toString());
    }

    /**
     * 点击发送按钮展示手机绑定界面
     */
    public boolean isPhoneVerifyShowSendComment() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("phone_verify_show_send_comment"));

    }

    public int getVideoInsertAdStartLaunch() {
        return Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_start_launch").toString());
    }


    /**
     * 登录成功后展示手机绑定界面
     */
    public boolean isPhoneVerifyShowInLoginSuccess() {
        return "true".equalsIgnoreCase(
                (String)AppConfig.getInstance().getValue("phone_verify_show_in_login_success"));

    }

    public String getVideoInsertAdType() {
        return (String) AppConfig.getInstance().getValue("video_insert_ad_type");
    }

    /**
     * 为视频插入广告显示主动申请广告
     */
    public void loadVideoInsertAd(AdRequestListener adListener) {
        // Below the launch threshold, or when the unit is disabled, the listener is never passed
        // on, so the caller hears nothing back from this method.
        if (AppPrefs.getLaunchCount() >= getInstance().getVideoInsertAdStartLaunch()) {
            AdUnitController adCache = getAdCache(AdUnitName.VIDEO_INSERT_AD, getVideoInsertAdType());
            if (null != adCache) {
                adCache.applyAdType(getVideoInsertAdType(), adListener);
            }
        }
    }

    /**
     * 获得一个指定广告的NativeData对象
     */
    public NativeAdData getAdUnitAd(AdUnitName adName) {
        // Type null, so this only finds controllers stored with a null type, like those of
        // loadStreamAd or getPostVideoStartAdView.
        AdUnitController adCache = getAdCache(adName, null);
        if (adCache != null) {
            return adCache.createAd();
        }
        return null;
    }

    /**
     * 区分老用户标准
     */
    public long getOldUserThreshold(String thresholdName) {
        int type = -1;
        // Maps the threshold name to a kind: 0, 1 and 3 are durations in minutes, 2 and 4 are
        // counts. Unknown names keep -1.
        switch (thresholdName) {
            case "once_watch_svideo_duration":
                type = 1;
                break;
            case "once_watch_svideo_count":
                type = 2;
                break;
            case "old_user_watch_one_video_duration":
                type = 0;
                break;
            case "watch_video_total_duration":
                type = 3;
                break;
            case "add_favorite_count":
                type = 4;
                break;
        }
        //将分钟数转换为毫秒数
        boolean needMulti = type == 0 || type == 1 || type ==  3;
        // Defaults used when the config read fails: 100000 for kind 2, 10000 for kind 4, and
        // 240000000 for all other kinds. The duration default is not multiplied, because the
        // multiplication happens only after a successful read.
        long result = 240000000L;

        if(type == 2) {
            result = 10000 * 10;
        } else if(type == 4) {
            result = 10000;
        }

        try {
            // Needs an Integer config value. result is a long, so the conversion below uses long
            // math. Example: 30 for "watch_video_total_duration" gives 30 * 60 * 1000 = 1800000
            // ms.
            result = (int) AppConfig.getInstance().getValue(thresholdName);
            //老用户定义标准之一以时间为依据时，单位为分钟，都需转为毫秒
            if(needMulti) {
                result = result * 60 * 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public int getStreamAdValidTimes(AdUnitName adUnitName) {
        return Integer.parseInt(AppConfig.getInstance().getValue("stream_ad_valid_times").toString());
    }

    public boolean isStreamVideoFull(AdUnitName adUnitName) {

        boolean result = false;
        // Only the long-video start and video-insert units read a setting here; every other unit
        // gets false. Both read through toString, so a missing key throws.
        if (adUnitName == AdUnitName.LONG_VIDEO_START_AD) {
            result = "true".equalsIgnoreCase(AppConfig.getInstance().getValue("long_start_stream_video_full").toString());
        } else if (adUnitName == AdUnitName.VIDEO_INSERT_AD) {
            result = "true".equalsIgnoreCase(AppConfig.getInstance().getValue("video_insert_stream_video_full").toString());
        }
        return result;
    }

    public int getPlayTime(AdUnitName adUnitName) {
        try {
            // The three listed units read their own play time, and a missing or bad value gives
            // 15. Any other unit gets -1 without reading the config.
            if (adUnitName == AdUnitName.LONG_VIDEO_START_AD) {
                return Integer.parseInt(AppConfig.getInstance().getValue("long_start_video_play_time").toString());
            } else if (adUnitName == AdUnitName.VIDEO_INSERT_AD) {
                return Integer.parseInt(AppConfig.getInstance().getValue("video_insert_video_play_time").toString());
            } else if (adUnitName == AdUnitName.PORTRAIT_VIDEO_START_AD) {
                return Integer.parseInt(AppConfig.getInstance().getValue("portrait_start_video_play_time").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 15;
        }

        return -1;
    }


    public int getIntConfig(String k) {
        // Generic int reader with no fallback: a missing or non-numeric key throws to the caller.
        return Integer.parseInt(AppConfig.getInstance().getValue(k).toString());
    }

    public boolean matchErgeSearchKeyword(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            return false;
        }
        String ans = (String)AppConfig.getInstance().getValue("erge_search_key_word");
        if (StringUtils.isEmpty(ans)) {
            return false;
        }

        // Only the keyword is lowercased; the configured parts are compared as stored. An empty
        // part, for example from "a||b", is contained in every string and matches any keyword.
        // Example: config "abc|de" and keyword "XDEY" give "xdey", which contains "de", so the
        // result is true.
        keyword = keyword.toLowerCase();
        String[] values = ans.split("\\|");
        for (int i = 0; i < values.length; i++) {//判断字符串中是否含有配置的关键词
            if (keyword.contains(values[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean isVideoBannerAdv2LeftEnabled() {
        return "true".equalsIgnoreCase((String)AppConfig.getInstance().getValue("video_banner_adv2_left_enable"));
    }

    /**
     * 获取长视频开场广告
     *
     * @param commonBean
     * @param activity
     */
    public NativeAdData getLongVideoAd(CommonBean commonBean, Activity activity, AdEventListener adListener) {
        // Same flow as getPortraitVideoStartAdView, but the Activity and the listener go to
        // getAdForType, and the launch threshold comes from the long-video setting.
        if (AppPrefs.getLaunchCount() >= getInstance().getLongVideoStartAdStartLaunch()) {
            //后台配置的独立广告位
            AdUnitController adCache = getAdCache(AdUnitName.LONG_VIDEO_START_AD,
                    getLongVideoStartAdType());

            if ("loop_stream_pic".equals(getLongVideoStartAdType()) && adCache != null
                    && adCache.configurePosition(
                    getLongVideoStartAdType())) {
                return new LongVideoLoopAd(this);
            }

            if (adCache != null && adCache.configurePosition(
                    getLongVideoStartAdType())) {
                return adCache.getAdForType(getLongVideoStartAdType(), activity, adListener);

            }
        }

        //广告没有返回时，自动用缓存的自渲染广告兜底，若也拿不到才会真正的为null
        AdUnitController adCache = getAdCache(AdUnitName.LONG_VIDEO_START_AD,
                "stream_pic");
        // The fallback reuses the "stream_pic" controller that showLongVideoStartAd notifies below
        // the launch threshold.
        if (adCache != null) {
            return adCache.createAd();
        }
        return null;
    }

    /**
     * 获得指定广告位的缓存池大小
     *
     * @param adName
     * @return
     */
    public int[] getBufferSizes(AdUnitName adName) {
        // Index 0 is the normal pool size and index 1 the bidding pool size. Units without a case,
        // such as the interstitials and splash, keep {8, 2}. Listed units have no fallback: a
        // missing or non-Integer value throws at the cast.
        int[] result = new int[]{8, 2};
        int normalBufferSize;
        int biddingBufferSize;
        switch (adName) {
            case STREAM_AD: {
                normalBufferSize = (int)AppConfig.getInstance().getValue("stream_ad_buffer_size");
                biddingBufferSize = (int)AppConfig.getInstance().getValue("stream_ad_biding_buffer_size");
                result[0] = normalBufferSize;
                result[1] = biddingBufferSize;
                break;
            }
            case BANNER_STREAM_LEFT:
            case BANNER_STREAM_RIGHT: {
                normalBufferSize = (int)AppConfig.getInstance().getValue("video_banner_adv2_buffer_size");
                biddingBufferSize = (int)AppConfig.getInstance().getValue("video_banner_adv2_biding_buffer_size");
                result[0] = normalBufferSize;
                result[1] = biddingBufferSize;
                break;
            }
            case LONG_VIDEO_START_AD: {
                normalBufferSize = (int)AppConfig.getInstance().getValue("long_start_ad_buffer_size");
                biddingBufferSize = (int)AppConfig.getInstance().getValue("long_start_ad_biding_buffer_size");
                result[0] = normalBufferSize;
                result[1] = biddingBufferSize;
                break;
            }
            case VIDEO_INSERT_AD: {
                normalBufferSize = (int)AppConfig.getInstance().getValue("video_insert_ad_buffer_size");
                biddingBufferSize = (int)AppConfig.getInstance().getValue("video_insert_ad_biding_buffer_size");
                result[0] = normalBufferSize;
                result[1] = biddingBufferSize;
                break;
            }
            case POST_VIDEO_START_AD: {
                normalBufferSize = (int)AppConfig.getInstance().getValue("post_video_start_ad_buffer_size");
                biddingBufferSize = (int)AppConfig.getInstance().getValue("post_video_start_ad_biding_buffer_size");
                result[0] = normalBufferSize;
                result[1] = biddingBufferSize;
                break;
            }
            case PORTRAIT_VIDEO_START_AD: {
                normalBufferSize = (int)AppConfig.getInstance().getValue("portrait_start_ad_buffer_size");
                biddingBufferSize = (int)AppConfig.getInstance().getValue("portrait_start_ad_biding_buffer_size");
                result[0] = normalBufferSize;
                result[1] = biddingBufferSize;
                break;
            }
            case PORTRAIT_VIDEO_BANNER_AD: {
                normalBufferSize = (int)AppConfig.getInstance().getValue("portrait_video_banner_ad_buffer_size");
                biddingBufferSize = (int)AppConfig.getInstance().getValue("portrait_video_banner_ad_biding_buffer_size");
                result[0] = normalBufferSize;
                result[1] = biddingBufferSize;
                break;
            }
        }
        return result;
    }

    /**
     * 获得指定广告位的熔断配置
     *
     * @param adName
     * @return
     */
    public int[] getFailSilenceConfig(AdUnitName adName) {
        // Index 0 is the maximum fail count and index 1 the silence time. Units without a case
        // keep {5, 10}, and listed units throw on a missing or non-Integer value.
        int[] vReturn = new int[]{5, 10};
        int maxFailCount, silenceTime;

        switch (adName) {
            case STREAM_AD: {
                maxFailCount = (int)AppConfig.getInstance().getValue("stream_ad_max_fail_count");
                silenceTime = (int)AppConfig.getInstance().getValue("stream_ad_silence_time");
                vReturn[0] = maxFailCount;
                vReturn[1] = silenceTime;
                break;
            }
            case BANNER_STREAM_LEFT:
            case BANNER_STREAM_RIGHT: {
                maxFailCount = (int)AppConfig.getInstance().getValue("video_banner_adv2_max_fail_count");
                silenceTime = (int)AppConfig.getInstance().getValue("video_banner_adv2_silence_time");
                vReturn[0] = maxFailCount;
                vReturn[1] = silenceTime;
                break;
            }
            case LONG_VIDEO_START_AD: {
                maxFailCount = (int)AppConfig.getInstance().getValue("long_start_ad_max_fail_count");
                silenceTime = (int)AppConfig.getInstance().getValue("long_start_ad_silenc_time");
                vReturn[0] = maxFailCount;
                vReturn[1] = silenceTime;
                break;
            }
            case VIDEO_INSERT_AD: {
                maxFailCount = (int)AppConfig.getInstance().getValue("video_insert_ad_max_fail_count");
                silenceTime = (int)AppConfig.getInstance().getValue("video_insert_ad_silence_time");
                vReturn[0] = maxFailCount;
                vReturn[1] = silenceTime;
                break;
            }
            case POST_VIDEO_START_AD: {
                maxFailCount = (int)AppConfig.getInstance().getValue("post_video_start_ad_max_fail_count");
                silenceTime = (int)AppConfig.getInstance().getValue("post_video_start_ad_silence_time");
                vReturn[0] = maxFailCount;
                vReturn[1] = silenceTime;
                break;
            }
            case PORTRAIT_VIDEO_START_AD: {
                maxFailCount = (int)AppConfig.getInstance().getValue("portrait_start_ad_max_fail_count");
                silenceTime = (int)AppConfig.getInstance().getValue("portrait_start_ad_silence_time");
                vReturn[0] = maxFailCount;
                vReturn[1] = silenceTime;
                break;
            }
            case PORTRAIT_VIDEO_BANNER_AD: {
                maxFailCount = (int)AppConfig.getInstance().getValue("portrait_video_banner_ad_max_fail_count");
                silenceTime = (int)AppConfig.getInstance().getValue("portrait_video_banner_ad_silence_time");
                vReturn[0] = maxFailCount;
                vReturn[1] = silenceTime;
                break;
            }
        }
        return vReturn;
    }

    /**
     * 在视频列表插入ad
     */
    public NativeAdData getVideoInsertAdView(Activity activity, AdEventListener adListener) {
        // Unlike the start ads, there is no launch-count gate and no "stream_pic" fallback.
        AdUnitController adCache = getAdCache(AdUnitName.VIDEO_INSERT_AD, getVideoInsertAdType());
        if ("loop_stream_pic".equals(getVideoInsertAdType()) && adCache != null
                && adCache.configurePosition(getVideoInsertAdType())) {
            return new LongVideoLoopAd(this);
        }

        // Every type other than a loop type that configurePosition accepts goes to getAdForType,
        // without calling configurePosition first.
        if (adCache != null) {

            return adCache.getAdForType(getVideoInsertAdType(), activity,
                    adListener);
        }
        return null;
    }

    public float getVideoBannerWidthPercent() {
        float percent = 0.0f;
        try {
            // A parse failure or a missing key is swallowed and leaves percent at 0.0, which the
            // range check below turns into 0.5.
            percent = Float.parseFloat(AppConfig.getInstance().getValue("video_banner_adv2_width_percent").toString());
        } catch (Exception e) {
        }

        //配置值不在(0, 1)内时使用默认值
        if (percent <= 0.0f || percent >= 1.0f) {
            return 0.5f;
        }
        return percent;
    }

    /**
     * 获得自渲染广告
     * @param adName
     */
    public NativeAdData getAdForUnit(AdUnitName adName) {

        AdUnitController adCache = null;
        // Each unit is looked up with the same provider and type its show and get methods use, so
        // createAd draws from the controller already built for it. Units not listed give null.
        if (adName == AdUnitName.LONG_VIDEO_START_AD) {
            adCache = getAdCache(AdUnitName.LONG_VIDEO_START_AD, getLongVideoStartAdType());
        } else if (adName == AdUnitName.VIDEO_INSERT_AD) {
            adCache = getAdCache(AdUnitName.VIDEO_INSERT_AD, getVideoInsertAdType());
        } else if (adName == AdUnitName.BANNER_STREAM_LEFT) {
            adCache = getAdCache(AdUnitName.BANNER_STREAM_LEFT, "");
        } else if (adName == AdUnitName.BANNER_STREAM_RIGHT) {
            adCache = getAdCache(AdUnitName.BANNER_STREAM_RIGHT, "");
        } else if (adName == AdUnitName.PORTRAIT_VIDEO_START_AD) {
            adCache = getAdCache(AdUnitName.PORTRAIT_VIDEO_START_AD, getPortraitVideoStartAdType());
        } else if (adName == AdUnitName.PORTRAIT_VIDEO_BANNER_AD) {
            adCache = getAdInstance(getPortraitVideoBannerAdSrc(),
                    AdUnitName.PORTRAIT_VIDEO_BANNER_AD,
                    getPortraitVideoBannerAdType());
        }

        if (adCache != null) {
            return adCache.createAd();
        }
        return null;
    }


    public void showSplashAd(Activity activity, View container, AdEventListener listener, boolean coldStart) {
        AdUnitController adCache;
        // Hot and cold starts use different units and so different controllers, both keyed by the
        // configured splash provider. A non-ViewGroup container throws ClassCastException at the
        // cast below.
        if(!coldStart) {
            adCache = getAdInstance(getSplashAdProvider(), AdUnitName.HOT_SPLASH_AD, null);
        } else {
            adCache = getAdInstance(getSplashAdProvider(), AdUnitName.SPLASH_AD, null);
        }
        if (adCache != null) {
            adCache.showSplash(activity, (ViewGroup) container, listener);
        }
    }

    public void showAdUnit(
            Activity activity, AdUnitName name, AdEventListener adListener) {
        // Empty provider and null type: the same key as getAdCache(name, null).
        AdUnitController adCache = getAdInstance("", name, null);
        if (adCache != null) {
            adCache.loadAndShow(activity, adListener);
        }
    }

    /**
     * 获取缓存的广告
     *
     * @param adName
     * @param type
     * @return
     */
    private AdUnitController getAdCache(AdUnitName adName, String type) {
        // Empty provider, so only units that are always looked up without a provider should go
        // through this method.
        return getAdInstance("", adName, type);
    }

    /**
     * 获取广告对象
     * @param provider 广告平台
     * @param adName 广告位置
     * @param type 广告类型
     * @return
     */
    private AdUnitController getAdInstance(String provider, AdUnitName adName, String type) {
        // A disabled unit returns null and caches nothing. This check also refreshes regularAdFlag
        // through isAdEnabled.
        if (!isAdUnitEnabled(adName)) {
            return null;
        }
        Logger.d(TAG, "provider：" + provider + "，adName：" + adName + "，type：" + type);

        // The map is created on first use and is not guarded by a lock.
        if (null == adCache) {

            adCache = new HashMap<>();
        }

        AdUnitController adInterface = adCache.get(provider + adName + type);
        if (null == adInterface) {//获得具体的广告对象

            // The banner sides and the loop-type portrait banner, like the stream-style units in
            // the next branch, get a StreamNativeAdLoader. Interstitials get the one-argument
            // controller, so provider and type are not passed on, though they still form the key.
            // All other units, such as the splashes and other portrait banner types, get the
            // three-argument form.
            if (adName == AdUnitName.BANNER_STREAM_LEFT || adName == AdUnitName.BANNER_STREAM_RIGHT
                    || (adName == AdUnitName.PORTRAIT_VIDEO_BANNER_AD
                    && "loop_stream_pic".equals(type))) {
                adInterface = new StreamNativeAdLoader(adName, type);
            } else if (adName == AdUnitName.STREAM_AD || adName == AdUnitName.POST_VIDEO_START_AD
                    || adName == AdUnitName.VIDEO_INSERT_AD
                    || adName == AdUnitName.PORTRAIT_VIDEO_START_AD
                    || adName== AdUnitName.LONG_VIDEO_START_AD) {
                adInterface = new StreamNativeAdLoader(adName, type);
            } else if (adName == AdUnitName.LAUNCH_INTERSTITIAL_AD
                    || adName == AdUnitName.TAB_INTERSTITIAL_AD
                    || adName == AdUnitName.FOREGROUND_INTERSTITIAL_AD) {
                adInterface = new AdUnitController(adName);
            } else {
                adInterface = new AdUnitController(provider, adName, type);
            }

            // Stored under the same key it was looked up by, so the next call with this provider,
            // unit and type returns this controller.
            adCache.put(provider + adName + type, adInterface);
        }
        return adInterface;
    }

    /**
     * 是否老用户
     */
    public boolean isOldUser(Boolean sendEvent) {
        // map records "true" or "false" for each criterion, and multData holds the raw figures;
        // both are sent only when sendEvent is set.
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> multData = new HashMap<>();

        //1.观看小视频总时长
        long duration = AppPrefs.getWatchSmallVideoDuration();
        long thresholdDuration = getOldUserThreshold("once_watch_svideo_duration");
        // The stored duration is in milliseconds and is reported in whole minutes: 150000 ms gives
        // "2".
        multData.put("svideo_duration", duration / 1000 / 60 + "");
        Logger.d("SPLASH_AD_IS_OLD_USER", "getWatchSmallVideoDuration:" + duration);
        // Durations must strictly exceed their threshold, while counts only need to reach it,
        // since they compare with >=.
        boolean isDurationOldUser = duration > thresholdDuration;
        // With sendEvent false, the else branch writes "false" even when the criterion holds. The
        // verdict still uses isDurationOldUser, so it is not affected.
        if (isDurationOldUser && sendEvent) {
            map.put("svideo_duration", "true");
            UmengAnalytics.Ins_Analytics.sendEvent("event_old_user_detail", "svideo_duration");
        } else {
            map.put("svideo_duration", "false");
        }

        //2.观看小视频次数
        long count = AppPrefs.getWatchSmallVideoCount();
        long thresholdCount = getOldUserThreshold("once_watch_svideo_count");
        multData.put("svideo_count", count + "");
        Logger.d("SPLASH_AD_IS_OLD_USER", "getWatchSmallVideoCount:" + count);
        boolean isonceWatchOneSvideoOldUser = count >= thresholdCount;
        if (isonceWatchOneSvideoOldUser && sendEvent) {
            map.put("svideo_count", "true");
            UmengAnalytics.Ins_Analytics.sendEvent("event_old_user_detail", "svideo_count");
        } else {
            map.put("svideo_count", "false");
        }

        //3.单次观看节目时长
        long maxPlayTime = AppPrefs.getWatchOneVideoDuration();
        long thresholdMaxPlayTime = getOldUserThreshold("old_user_watch_one_video_duration");
        multData.put("one_video_duration", maxPlayTime / 1000 / 60 + "");
        Logger.d("SPLASH_AD_IS_OLD_USER", "getWatchOneVideoDuration:" + maxPlayTime);
        boolean isOldUserOnce = maxPlayTime > thresholdMaxPlayTime;
        if (isOldUserOnce && sendEvent) {
            map.put("one_video_duration", "true");
            UmengAnalytics.Ins_Analytics.sendEvent("event_old_user_detail", "one_video_duration");
        } else {
            map.put("one_video_duration", "false");
        }

        //4.观看总时长
        long sumPlayTime = AppPrefs.getWatchVideoTotalDuration();
        long thresholdSumPlayTime = getOldUserThreshold("watch_video_total_duration");
        multData.put("total_video_duration", sumPlayTime / 1000 / 60 + "");
        Logger.d("SPLASH_AD_IS_OLD_USER", "getWatchVideoTotalDuration:" + sumPlayTime);
        boolean isOldUserOnceSubscribTime = sumPlayTime > thresholdSumPlayTime;
        if (isOldUserOnceSubscribTime && sendEvent) {
            map.put("total_video_duration", "true");
            UmengAnalytics.Ins_Analytics.sendEvent("event_old_user_detail", "total_video_duration");
        } else {
            map.put("total_video_duration", "false");
        }

        //5.视频收藏数
        int favoriteCount = AppPrefs.getFavoriteVideoCount();
        long thresholdFavoriteCount = getOldUserThreshold("add_favorite_count");
        multData.put("favorite", favoriteCount + "");
        boolean isOldUserFavorite = favoriteCount >= thresholdFavoriteCount;
        Logger.d("SPLASH_AD_IS_OLD_USER", "getFavoriteVideoCount:" + favoriteCount);
        if (isOldUserFavorite && sendEvent) {
            map.put("favorite", "true");
            UmengAnalytics.Ins_Analytics.sendEvent("event_old_user_detail", "favorite");
        } else {
            map.put("favorite", "false");
        }

        //安装时间
        boolean isOldUserInstallTimeInterval = false;
        String currentVersionSaveInstallTime = AppPrefs.getCurrentInstallTime();
        Logger.d("SPLASH_AD_IS_OLD_USER", "saveInstallTime:" + currentVersionSaveInstallTime);
        if (!(StringUtils.isEmpty(currentVersionSaveInstallTime))) {
            // The current time comes from getCurrentTime, which prefers the config value over the
            // saved one; a time of 0 or less skips the install check.
            long curTime = AdManager.getInstance().getCurrentTime();
            Logger.d("SPLASH_AD_IS_OLD_USER", "curtime:" + curTime);
            if (curTime > 0) {
                //config中安装时间间隔
                long saveInstallTimeInterval = AdManager.getInstance().getAppInstallTimeInterval();
                Logger.d("SPLASH_AD_IS_OLD_USER", "installTimeInterval:" + saveInstallTimeInterval);
                // The saved value is expected as version_time split on "_". Only a matching
                // current version compares times; a different version leaves install_interval out
                // of map. A bad number or a missing second part is caught, and the criterion stays
                // false.
                String[] installTime = currentVersionSaveInstallTime.split("_");
                try {
                    String currentVersion = AppInfo.VERSION_CODEV2;
                    Logger.d("SPLASH_AD_IS_OLD_USER", "currentVersion:" + currentVersion);
                    if (currentVersion.equals(installTime[0])) {
                        long savedInstallTime = Long.parseLong(installTime[1]);
                        long rs = curTime - savedInstallTime;
                        // Example: saved "V_1000", current time 5000 and an interval of 3000 give
                        // 4000, which is more than 3000, so the install criterion makes the user
                        // old.
                        if (rs > saveInstallTimeInterval) {
                            //满足条件
                            isOldUserInstallTimeInterval = true;

                            multData.put("install_interval", rs + "");
                            map.put("install_interval", "true");
                            if (sendEvent) {
                                UmengAnalytics.Ins_Analytics.sendEvent("event_old_user_detail", "install_interval");
                            }
                        } else {
                            //不满足条件
                            map.put("install_interval", "false");
                        }
                    }
                } catch (Exception e) {
                }

            } else {
                map.put("install_interval", "false");
            }
        } else {
            //不满足条件
            map.put("install_interval", "false");
        }

        // The per-criterion flags and the raw figures go out as two events, only when sendEvent is
        // set.
        if (sendEvent) {
            UmengAnalytics.Ins_Analytics.sendEvent("event_user_detail_v1", map);
            UmengAnalytics.Ins_Analytics.sendEvent("event_user_detail_v2", multData);
        }
        map.clear();
        multData.clear();
        // New user only when all six criteria are false; any single one makes the user old.
        if (!isOldUserInstallTimeInterval && !isDurationOldUser && !isonceWatchOneSvideoOldUser &&
                !isOldUserOnce && !isOldUserOnceSubscribTime && !isOldUserFavorite) {
            if (sendEvent) {
                UmengAnalytics.Ins_Analytics.sendEvent("event_new_old_percent", "new");
            }
            Logger.d("SPLASH_AD_IS_OLD_USER", "new_user");
            return false;
        } else {
            if (sendEvent) {
                UmengAnalytics.Ins_Analytics.sendEvent("event_new_old_percent", "old");
            }
            Logger.d("SPLASH_AD_IS_OLD_USER", "old_user");
            return true;
        }
    }


    public void setSplashFlag(boolean f) {
        // The only writer of splashFlag; isFromSplash reads it.
        splashFlag = f;
    }

    public boolean matchDjSearchKeyword(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            return false;
        }
        // Same rule as matchErgeSearchKeyword: only the keyword is lowercased, and it matches when
        // it contains any pipe-separated part.
        String ans = (String)AppConfig.getInstance().getValue("dj_search_key_word");
        if (StringUtils.isEmpty(ans)) {
            return false;
        }
        keyword = keyword.toLowerCase();
        String[] values = ans.split("\\|");
        for (int i = 0; i < values.length; i++) {//判断字符串中是否含有配置的关键词
            if (keyword.contains(values[i])) {
                return true;
            }
        }
        return false;
    }

    public void showPortraitBannerAd(
            Activity activity, ViewGroup bannerContainer,
            int width, int height, AdEventListener adListener) {
        // Same key as showPortraitVideoBannerAd and getAdForUnit, so all three share one banner
        // controller for each source and type.
        AdUnitController adCache = getAdInstance(getPortraitVideoBannerAdSrc(),
                AdUnitName.PORTRAIT_VIDEO_BANNER_AD,
                getPortraitVideoBannerAdType());
        if (adCache != null) {
            adCache.showAd(activity, bannerContainer,
                    width, height, adListener);
        }
    }

    public String getTtProviderName() {
        // Fixed provider id string; it is not read from the config.
        return "tt";
    }
}
