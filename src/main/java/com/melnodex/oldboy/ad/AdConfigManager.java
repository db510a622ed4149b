/*
 * Reads ad and feature switches from the remote AppConfig store and hands out one cached AdLoader
 * per provider, ad type and picture type. initAds starts the TT SDK once per process, or again
 * when the configured SDK state is "reinit". After that, the refresh methods preload ads and the
 * get/show/start methods fetch or display them. Every loader request goes through getAdInstance,
 * which first asks isAdTypeEnabled, so a disabled type yields null and every caller here
 * null-checks before use. Boolean switches are true only when the config string reads "true", in
 * any case for equalsIgnoreCase and exactly for the equals variants.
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
import com.melnodex.dynamicdex.DuoMobAdUtils;
import com.melnodex.dynamicdex.DuoMobApp;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppConstants;
import com.melnodex.oldboy.ad.bean.AdResult;
import com.melnodex.oldboy.ad.callback.AdListener;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AdIdRegistry;
import com.melnodex.oldboy.data.mgr.ChannelSelector;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.utils.AppConfig;

import com.melnodex.common.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton: the constructor is private and getInstance is the only way in, so
 * adCache, ready and initCount are shared by every caller in the app.
 */
public class AdConfigManager {

    /**
     * Created lazily by getInstance on first use.
     */
    private static AdConfigManager instance;
    /**
     * Set and read only through setReady/isReady; nothing in this class changes it on its own.
     */
    private boolean ready = false;
    /**
     * Cache of loaders keyed by adSrc + adType + loopPicType, built on first use in getAdInstance
     * and never cleared here, so a loader lives as long as the process.
     */
    private HashMap<String, AdLoader> adCache;
    boolean adsPaused = false;
    boolean adsLoaded = false;

    /**
     * Returned by getPhoneNumberRule when UTF-8 decoding throws.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Counts first-time initialisations in initAds; once non-zero, later initAds calls only
     * re-init the SDK in "reinit" mode.
     */
    private int initCount = 0;
    /**
     * Has the same value as the long-video start ad type 1008, so getAdByType(LOOP_STREAM_PIC)
     * resolves to the same cache entry that refreshAds fills for type 1008.
     */
    public static final int LOOP_STREAM_PIC = 1008;

    private AdConfigManager() {
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two racing first callers from each building one.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public String getWxminShareValue() {
        return (String) AppConfig.getInstance().getValue("wxmin_share_value");
    }

    /**
     * True when the wxmin_share_value entry is non-empty according to StringUtils.isEmpty.
     */
    public boolean hasWxminShareValue() {
        return !StringUtils.isEmpty(getWxminShareValue());
    }

    /**
     * The first call (initCount == 0) initialises the TT SDK only when AdIdRegistry has a
     * non-empty app id and then bumps initCount. With no app id the SDK stays uninitialised, and a
     * later call still does not retry unless the config mode is "reinit". When isAdBlocked holds
     * on the first call, both asset preparations run before the SDK init.
     */
    public void initAds() {
        if (isAdBlocked() && initCount == 0) {
            prepareFmAssetOne();
            prepareFmAssetTwo();
            if (!TextUtils.isEmpty(AdIdRegistry.getAppId(""))) {
                initTtSdk();
            }
            initCount++;
        } else if (initCount == 0) {
            if (!TextUtils.isEmpty(AdIdRegistry.getAppId(""))) {
                initTtSdk();
            }
            initCount++;
        } else {
            //如果配置中设置为'reinit'，则重新初始化
            if ("reinit".equals(getConfigMode())) {
                initTtSdk();
            }
        }
    }

    /**
     * Re-checks isAdBlocked itself and returns early, so calling it directly cannot bypass the
     * gate in initAds. DuoMobApp is initialised with the application context before the asset
     * call, and any exception from prepareFmAssert is reported through sendAdLoadEvent instead of
     * propagating to initAds.
     */
    private void prepareFmAssetOne() {
        if (!isAdBlocked()) {
            return;
        }

        DuoMobApp.Ins.init(App.getContext());
        try {
            DuoMobAdUtils.Ins.prepareFmAssert(1, "duo_baidu_5.8.jpg",
                    "", new FmAssetListenerOne(this));
        } catch (Exception e) {
            sendAdLoadEvent("", e.getMessage());
        }
    }

    /**
     * Same sequence as prepareFmAssetOne but with slot 2 and its own listener. A failure here is
     * reported the same way and does not stop initAds.
     */
    private void prepareFmAssetTwo() {
        if (!isAdBlocked()) {
            return;
        }

        DuoMobApp.Ins.init(App.getContext());
        try {
            DuoMobAdUtils.Ins.prepareFmAssert(2, "",
                    "", new FmAssetListenerTwo(this));
        } catch (Exception e) {
            sendAdLoadEvent("", e.getMessage());
        }
    }

    /**
     * Source of the "reinit" switch checked in initAds.
     */
    private String getConfigMode() {
        return AppConfig.getInstance().getAdSdkState();
    }

    /**
     * Always uses the application context, so the SDK never holds an Activity passed by a caller.
     */
    private void initTtSdk() {
        TTAdSdk.init(App.getContext(), buildTtAdConfig(App.getContext()));
    }

    /**
     * Builds the SDK config from the same AdIdRegistry app id that initAds tests for emptiness,
     * with debug off, TextureView playback, the app's display name, and notification and
     * lock-screen page display allowed. The context parameter is not read.
     */
    private static TTAdConfig buildTtAdConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(AdIdRegistry.getAppId(""))
                .debug(false)
                .useTextureView(true)
                .appName(AppConstants.APP_NAME)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4, 3)
                .build();
    }

    /**
     * Generic integer lookup: the stored value's toString is parsed, so a non-numeric value throws
     * NumberFormatException to the caller.
     */
    public int getAdIntConfig(String key) {
        return Integer.parseInt(AppConfig.getInstance().getValue(key).toString());
    }

    /**
     * Picks the per-type, per-source request-count key and parses it. Types outside the switch
     * keep the default of 1, and a negative configured value is also replaced by 1, e.g. "-2"
     * gives 1 while "3" gives 3. A value of 0 passes through unchanged.
     */
    public int getAdRequestCount(String src, int adType) {
        int cnt = 1;
        // Types 1004, 1005, 1012 and 1013 share the banner keys; each other listed type has its
        // own pair of keys.
        switch (adType) {
            case 1001:
                if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("stream_ad_tx_request_ad_count").toString());
                } else {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("stream_ad_tt_request_ad_count").toString());
                }
                break;
            case 1007:
                if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("short_video_ad_tx_request_ad_count").toString());
                } else {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("short_video_ad_tt_request_ad_count").toString());
                }
                break;
            case 1004:
            case 1005:
            case 1012:
            case 1013:
                if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("banner_ad_tx_request_ad_count").toString());
                } else {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("banner_ad_tt_request_ad_count").toString());
                }
                break;
            case 1008:
                if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("long_video_start_ad_tx_request_ad_count").toString());
                } else {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("long_video_start_ad_tt_request_ad_count").toString());
                }
                break;
            case 1011:
                if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("post_video_start_ad_tx_request_ad_count").toString());
                } else {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("post_video_start_ad_tt_request_ad_count").toString());
                }
                break;
            case 1009:
                if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_tx_request_ad_count").toString());
                } else {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_tt_request_ad_count").toString());
                }
                break;
        }

        // Only negatives are clamped; parse failures are not caught and propagate.
        if (cnt < 0) {
            cnt = 1;
        }

        return cnt;
    }

    /**
     * Starts from a per-source default (1 for "tt", 0 otherwise), which survives only for ad types
     * the switch does not list. For listed types the configured value replaces it.
     */
    public int getAdBufferLen(String src, int adType) {
        // 各广告源的默认缓存长度
        int cnt;
        if (src.equals("")) {
            cnt = 0;
        } else if (src.equals("")) {
            cnt = 5;
        } else if (src.equals("tt")) {
            cnt = 1;
        } else {
            cnt = 0;
        }

        // The banner family 1004, 1012, 1005 and 1013 reads one shared set of keys, mirroring
        // getAdRequestCount.
        switch (adType) {
            case 1001:
                if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("stream_ad_tx_buffer_len").toString());
                } else if ("tt".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("stream_ad_tt_buffer_len").toString());
                } else if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("stream_ad_bd_buffer_len").toString());
                }
                break;
            case 1007:
                if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("short_video_ad_tx_buffer_len").toString());
                } else if ("tt".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("short_video_ad_tt_buffer_len").toString());
                } else if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("short_video_ad_bd_buffer_len").toString());
                }
                break;
            case 1004:
            case 1012:
            case 1005:
            case 1013:
                if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("banner_ad_tx_buffer_len").toString());
                } else if ("tt".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("banner_ad_tt_buffer_len").toString());
                } else if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("banner_ad_bd_buffer_len").toString());
                }
                break;
            case 1008:
                if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("long_video_start_ad_tx_buffer_len").toString());
                } else if ("tt".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("long_video_start_ad_tt_buffer_len").toString());
                } else if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("long_video_start_ad_bd_buffer_len").toString());
                }
                break;
            case 1011:
                if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("post_video_start_ad_tx_buffer_len").toString());
                } else if ("tt".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("post_video_start_ad_tt_buffer_len").toString());
                } else if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("post_video_start_ad_bd_buffer_len").toString());
                }
                break;
            case 1009:
                if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_tx_buffer_len").toString());
                } else if ("tt".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_tt_buffer_len").toString());
                } else if ("".equals(src)) {
                    cnt = Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_bd_buffer_len").toString());
                }
                break;

        }

        // Negative lengths are floored at 0, e.g. a configured "-1" yields 0, while 0 and positive
        // values pass through.
        if (cnt < 0) {
            cnt = 0;
        }

        return cnt;
    }

    private boolean isAdBlocked() {
        return false;
    }

    /**
     * The following accessors all read the same config key and each differs only in how it
     * interprets the value.
     */
    public boolean isRawFlagA() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue(""));
    }

    public boolean isRawFlagC() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue(""));
    }

    public String getRawConfigB() {
        return (String) AppConfig.getInstance().getValue("");
    }

    public String getRawConfigD() {
        return (String) AppConfig.getInstance().getValue("");
    }

    public String getRawConfigA() {
        return (String) AppConfig.getInstance().getValue("");
    }

    public String getRawConfigF() {
        return (String) AppConfig.getInstance().getValue("");
    }

    public boolean isRawFlagD() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue(""));
    }

    public String getRawConfigC() {
        return (String) AppConfig.getInstance().getValue("");
    }

    public boolean isRawFlagE() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue(""));
    }

    public String getRawConfigE() {
        return (String) AppConfig.getInstance().getValue("");
    }

    /**
     * True only when the video_dedault_player entry is an empty string; the key is spelled exactly
     * as stored.
     */
    public boolean isVideoDefaultPlayerEmpty() {
        return "".equalsIgnoreCase((String) AppConfig.getInstance().getValue("video_dedault_player"));
    }

    public boolean isPhoneVerifyShowInLoginSuccess() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("phone_verify_show_in_login_success"));
    }

    public boolean isPhoneVerifyShowInClickUpload() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("phone_verify_show_in_click_upload"));
    }

    public boolean isPhoneVerifyShowInUploadFinish() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("phone_verify_show_in_upload_finish"));
    }

    public boolean isPhoneVerifyShowSendComment() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("phone_verify_show_send_comment"));
    }

    /**
     * 返回Base64解码后的号码规则
     *
     * @return
     */
    public String getPhoneNumberRule() {
        // The rule is stored Base64-encoded and decoded with NO_WRAP into UTF-8 text. Malformed
        // Base64 makes Base64.decode throw IllegalArgumentException, which this catch does not
        // cover; only the encoding exception falls back to EMPTY_STRING.
        String rule = (String) AppConfig.getInstance().getValue("phone_number_rule");
        try {
            return new String(Base64.decode(rule.getBytes(), Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return EMPTY_STRING;
    }

    public boolean isAlertAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("alert_ad"));
    }

    public String getErgeLogoUrl() {
        return (String) AppConfig.getInstance().getValue("erge_logo_url");
    }

    /**
     * 广告总开关
     */
    public boolean isAdGlobalEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue(""));
    }

    /**
     * Banner广告开关
     */
    public boolean isBannerAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("banner_ad_enable"));
    }

    public boolean isBannerAdStream() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("banner_ad_stream"));
    }

    /**
     * Banner广告关闭
     */
    public boolean isBannerAdClosed() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("banner_ad_close"));
    }

    /**
     * 漫画广告开关
     */
    public boolean isCartoonAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("cartoon_ad_enable"));
    }

    public boolean isArtistAlbumAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("music_album"));
    }

    public String getOldboyAdMarketAll() {
        return (String) AppConfig.getInstance().getValue("oldboy_ad_market_all");
    }

    /**
     * 获取广告页面的Logo
     */
    public String getOldboyLogoUrl() {
        return (String) AppConfig.getInstance().getValue("oldboy_logo_url");
    }

    public boolean isOldboyAdMarket() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("oldboy_ad_is_market"));
    }

    public boolean isAlbumHeadAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("album_head_ad_enable"));
    }

    /**
     * 热启动开屏广告开关
     *
     * @return
     */
    public boolean isSplashHotEnabled() {
        // Requires the global ad switch as well, and compares splash_ad_hot_enable with
        // case-sensitive equals, so "TRUE" counts as off here although the other switches accept
        // it.
        return isAdGlobalEnabled() && "true".equals((String) AppConfig.getInstance().getValue("splash_ad_hot_enable"));
    }

    /**
     * Defaults to 2 * 60 = 120. Any failure to read or parse the entry is swallowed and leaves
     * that default in place.
     */
    public int getSplashAdHotTime() {
        int time = 2 * 60;

        try {
            time = Integer.parseInt(AppConfig.getInstance().getValue("splash_ad_hot_time").toString());
        } catch (Exception e) {
        }

        return time;
    }


    /**
     * 是否显示开机页广告
     *
     * @return
     */
    public boolean isSplashAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("splash_ad_enable"));
    }

    public boolean isSelfProvider() {
        return "self".equalsIgnoreCase((String) AppConfig.getInstance().getValue(""));
    }

    /**
     * Falls back to 1 when the entry is missing or not an integer, because any exception is
     * ignored.
     */
    public int getPermissionDialogShowCount() {
        int count = 1;

        try {
            Object countObj = AppConfig.getInstance().getValue("permission_dialog_show_count");
            count = Integer.parseInt(countObj.toString());
        } catch (Exception ignored) {
        }

        return count;
    }

    public boolean isOldboyAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("oldboy_ad_enable"));
    }

    public String getOldboyAdDownUrl() {
        return (String) AppConfig.getInstance().getValue("oldboy_ad_down_url");
    }

    public String getOldboyAdImgUrl() {
        return (String) AppConfig.getInstance().getValue("oldboy_ad_img_url");
    }

    public String getOperaLogoUrl() {
        return (String) AppConfig.getInstance().getValue("opera_logo_url");
    }

    public String getOperaAdMarketAll() {
        return (String) AppConfig.getInstance().getValue("opera_ad_market_all");
    }

    public boolean isOperaAdMarket() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("opera_ad_is_market"));
    }

    public boolean isOperaAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("opera_ad_enable"));
    }

    public String getOperaAdDownUrl() {
        return (String) AppConfig.getInstance().getValue("opera_ad_down_url");
    }

    public String getOperaAdImgUrl() {
        return (String) AppConfig.getInstance().getValue("opera_ad_img_url");
    }

    public String getDjLogoUrl() {
        return (String) AppConfig.getInstance().getValue("dj_logo_url");
    }

    public String getDjAdMarketAll() {
        return (String) AppConfig.getInstance().getValue("dj_ad_market_all");
    }

    public boolean isDjAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("dj_ad_enable"));
    }

    public boolean isDjAlbumAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("dj_album_ad_enable"));
    }

    public String getDjAdDownUrl() {
        return (String) AppConfig.getInstance().getValue("dj_ad_down_url");
    }

    public String getDjAdImgUrl() {
        return (String) AppConfig.getInstance().getValue("dj_ad_img_url");
    }

    /**
     * Splits the configured string on the literal bar character, e.g. "news|music" gives ["news",
     * "music"]. Arrays.asList returns a fixed-size list, so callers cannot add or remove items. An
     * empty string yields a new empty ArrayList, which callers can modify.
     */
    public List<String> getUploadPageTags() {
        String tags = (String) AppConfig.getInstance().getValue("upload_page_tags");
        // When the config has no tags, the fallback string is chosen by the channel checks in
        // ChannelSelector, primary before secondary.
        if (StringUtils.isEmpty(tags)) {
            if (ChannelSelector.isPrimaryChannel()) {
                tags = "";
            } else if (ChannelSelector.isSecondaryChannel()) {
                tags = "";
            } else {
                tags = "";
            }
        }

        return !tags.isEmpty() ? Arrays.asList(tags.split("\\|")) : new ArrayList<String>();
    }


    public String getCartoonLogoUrl() {
        return (String) AppConfig.getInstance().getValue("cartoon_logo_url");
    }

    public String getCartoonAdMarketAll() {
        return (String) AppConfig.getInstance().getValue("cartoon_ad_market_all");
    }

    public String getCartoonAdDownUrl() {
        return (String) AppConfig.getInstance().getValue("cartoon_ad_down_url");
    }

    public String getCartoonAdImgUrl() {
        return (String) AppConfig.getInstance().getValue("cartoon_ad_img_url");
    }

    public String getYoukuSearchTips() {
        return (String) AppConfig.getInstance().getValue("youku_search_tips");
    }

    public boolean isYoukuSearchEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("youku_search_enable"));
    }

    public boolean isYoukuPlayerAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("youku_player_ad_enable"));
    }

    /**
     * Does nothing when stream ads are disabled, because getAdInstance then returns null without
     * creating a loader.
     */
    public void pauseStreamAd() {
        AdLoader adInstance = getAdInstance(getStreamAdProvider(), 1001,
                null);

        if (adInstance != null) {
            adInstance.pause();
        }
    }

    /**
     * Counterpart of pauseStreamAd, resolving the same cached loader through the same key.
     */
    public void resumeStreamAd() {
        AdLoader adInstance = getAdInstance(getStreamAdProvider(), 1001,
                null);

        if (adInstance != null) {
            adInstance.resume();
        }
    }

    /**
     * Preloads every ad slot in a fixed order: short-video start, stream, splash, then the
     * launch-count-gated long-video and banner slots. A slot whose type is disabled is skipped
     * silently through the null checks.
     */
    public void refreshAds() {
        AdLoader adInstance = getAdInstance(getShortVideoStartAdProvider(), 1007, null);
        if (adInstance != null) {
            adInstance.loadAds();
        }

        adInstance = getAdInstance(getStreamAdProvider(), 1001, null);
        if (adInstance != null) {
            adInstance.loadAds();
        }

        adInstance = getAdInstance(getSplashAdProvider(), 1002, null);
        if (adInstance != null) {
            adInstance.loadSplashAd();
        }

        // Long-video start ads are preloaded only once the stored launch count reaches the
        // configured start launch; e.g. with a threshold of 3, launches 1 and 2 skip this block.
        if (AppPrefs.getLaunchCount() >= getInstance().getLongVideoStartAdStartLaunch()) {
            adInstance = getAdInstance(getLongVideoStartAdProvider(), 1008, getLongVideoStartAdType());
            if (adInstance != null) {
                adInstance.loadAdsOfType(getLongVideoStartAdType());
            }
        }


        // The banner type string decides which loaders are filled: "loop_stream_pic" loads the
        // single type-1004 loader, and "left_right_stream_pic" loads separate left (1012) and
        // right (1013) loaders, each from its own source.
        if (AppPrefs.getLaunchCount() >= getInstance().getBannerAdStartLaunch()) {
            if ("loop_stream_pic".equals(getBannerAdType())) {
                adInstance = getAdInstance(getBannerAdProvider(), 1004, null);
                if (adInstance != null) {
                    adInstance.loadAds();
                }
            } else if ("left_right_stream_pic".equals(getBannerAdType())) {
                adInstance = getAdInstance(getBannerLeftStreamPicSrc(), 1012, null);
                if (adInstance != null) {
                    adInstance.loadAds();
                }

                adInstance = getAdInstance(getBannerRightStreamPicSrc(), 1013, null);
                if (adInstance != null) {
                    adInstance.loadAds();
                }
            }

            // Runs for every banner type inside the launch gate, but isAdTypeEnabled refuses type
            // 1005 when the banner type is "left_right_stream_pic", so in that case no loader is
            // returned.
            adInstance = getAdInstance(getBannerAdStreamProvider(), 1005, null);
            if (adInstance != null) {
                adInstance.loadAds();
            }
        }
    }

    public void refreshVideoInsertAd() {
        // Gated like the long-video preload, on its own video_insert_ad_start_launch threshold;
        // the insert type string is part of both the cache key and the load call.
        if (AppPrefs.getLaunchCount() >= getInstance().getVideoInsertAdStartLaunch()) {
            AdLoader adInstance = getAdInstance(getVideoInsertAdProvider(), 1009, getVideoInsertAdType());
            if (adInstance != null) {
                adInstance.loadAdsOfType(getVideoInsertAdType());
            }
        }
    }

    public void refreshPostVideoAd() {
        AdLoader adInstance = getAdInstance(getPostVideoStartAdSrc(), 1011, null);
        if (adInstance != null) {
            adInstance.loadAds();
        }
    }

    public void refreshSplashAd() {
        AdLoader adInstance = getAdInstance(getSplashAdProvider(), 1002, null);
        if (adInstance != null) {
            adInstance.loadSplashAd();
        }
    }

    /**
     * 展示banner广告
     *
     * @param context 用于进行广告的activity
     */
    public void showBannerAd(Activity context) {
        // Returns before touching the loader until the launch count reaches the banner start
        // launch. Type 1003 is only enabled when the banner type is exactly "banner".
        if (AppPrefs.getLaunchCount() < getInstance().getBannerAdStartLaunch()) return;

        AdLoader adInstance = getAdInstance(
                getBannerAdProvider(), 1003, null);

        if (adInstance != null) {
            adInstance.showBanner(context);
        }
    }

    /**
     * banner广告展示
     *
     * @param context      需要展示广告的Activity
     * @param parentLayout 需要放置广告的父容器
     * @param listener     广告的回调函数
     */
    public void showBannerInGroup(Activity context,
                                  ViewGroup parentLayout,
                                  int advertPosition,
                                  int payWinHeight,
                                  AdListener listener) {
        // No launch-count gate here, unlike showBannerAd, so callers that need the gate must check
        // it themselves.
        AdLoader adInstance = getAdInstance(
                getBannerAdProvider(), 1003, null);

        if (adInstance != null) {
            adInstance.showBannerInGroup(
                    context,
                    parentLayout,
                    advertPosition,
                    payWinHeight,
                    listener);
        }
    }

    /**
     * 启动广告
     *
     * @param activity  启动广告的activity
     * @param container 广告容器
     * @param listener  回调函数
     * @param isHot     为true则表示是热启动开屏广告
     */
    public void showSplashAd(Activity activity, View container, AdListener listener, boolean isHot) {
        // Hot and cold starts read the same splash provider but use types 1010 and 1002. They get
        // different cache keys and so separate loaders, and hot splash also needs
        // isSplashHotEnabled.
        AdLoader adLoader;
        if (isHot) {
            adLoader = getAdInstance(getSplashAdProvider(), 1010, null);
        } else {
            adLoader = getAdInstance(getSplashAdProvider(), 1002, null);
        }
        if (adLoader != null) {
            // The container must be a ViewGroup; any other View throws ClassCastException at this
            // cast.
            adLoader.showSplash(activity, (ViewGroup) container, listener);
        }
    }

    /**
     * Sends a single-entry map keyed by the source name with the error message as its value, under
     * a fixed event name.
     */
    private void sendAdLoadEvent(String srcClazzName, String errorMsg) {
        HashMap<String, String> map = new HashMap<>();
        map.put(srcClazzName, errorMsg);
        UmengAnalytics.Ins_Analytics.sendEvent("event_load_melnodex_ad_dex", map);
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isVideoListTypeOne() {
        // The stored value is cast to Integer and unboxed, so it must be held as an Integer; a
        // String such as "1" would throw ClassCastException.
        return (int) AppConfig.getInstance().getValue("video_list_type") == 1;
    }

    public boolean isEnterShowKeyboard() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("enter_show_keyboard"));
    }

    public boolean isFloatUploadEnabled() {
        // Exact "true" is required here, unlike the case-insensitive switches around it.
        return "true".equals((String) AppConfig.getInstance().getValue("float_upload_enable"));
    }

    public boolean isNewsEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("enable_news"));
    }

    public String getSmallVideoSrc() {
        return (String) AppConfig.getInstance().getValue("small_video_src");
    }

    public boolean isErgeAlbumAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("erge_album_ad_enable"));
    }

    /**
     * Splits the configured words on the bar character and reports a match if any word occurs
     * anywhere inside the keyword. Only the keyword is lower-cased, so configured words containing
     * capitals never match, e.g. config "song|abc" and keyword "Kid SONGS" gives true through
     * "song".
     */
    public boolean isErgeSearchMatch(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            return false;
        }

        String keywords = (String) AppConfig.getInstance().getValue("erge_search_key_word");
        if (StringUtils.isEmpty(keywords)) {
            return false;
        }

        keyword = keyword.toLowerCase();
        String[] arr = keywords.split("\\|");
        for (int i = 0; i < arr.length; i++) {
            if (keyword.contains(arr[i])) {
                return true;
            }
        }

        return false;
    }


    /**
     * Same substring rule as isErgeSearchMatch, reading the dj_search_key_word entry instead.
     */
    public boolean isDjSearchMatch(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            return false;
        }

        String keywords = (String) AppConfig.getInstance().getValue("dj_search_key_word");
        if (StringUtils.isEmpty(keywords)) {
            return false;
        }

        keyword = keyword.toLowerCase();
        String[] arr = keywords.split("\\|");
        for (int i = 0; i < arr.length; i++) {
            if (keyword.contains(arr[i])) {
                return true;
            }
        }

        return false;
    }

    public String getKidAdMarketAll() {
        return (String) AppConfig.getInstance().getValue("kid_ad_market_all");
    }

    public boolean isDuoNewsAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("duo_news_ad_enable"));
    }

    //新闻控制(是否优先显示视频新闻)
    public boolean isDuoNewsVideoFirst() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("duo_news_video_first"));
    }

    /**
     * Returns null when news ads are disabled or no loader exists; otherwise whatever getAd on the
     * news-source loader yields.
     */
    public AdResult getNewsAd() {
        AdLoader adInstance = getAdInstance(getNewsSrc(), 1006, null);
        return adInstance != null ? adInstance.getAd() : null;
    }

    public String getNewsSrc() {
        return (String) AppConfig.getInstance().getValue("enable_news_src");
    }

    public boolean isEnableYoukuDownload() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("enable_youku_download"));
    }

    /**
     * Compares src against a fixed array of source names with equals, so a null src returns false
     * instead of throwing.
     */
    public boolean isKnownAdSource(String src) {
        String str[] = {"", "", ""};
        for (int i = 0; i < str.length; i++) {
            if (str[i].equals(src)) {
                return true;
            }
        }

        return false;
    }

    public boolean isNewAdIdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("enable_new_ad_id"));
    }

    /*********************************************************************************
     * Stream Ad
     *********************************************************************************/
    public String getStreamAdProvider() {
        return (String) AppConfig.getInstance().getValue("stream_ad_provider");
    }

    public boolean isStreamAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("stream_ad_enable"));
    }

    public int getStreamAdValidTimes() {
        // Throws NumberFormatException if the entry is not an integer; no default is applied.
        return Integer.parseInt(AppConfig.getInstance().getValue("stream_ad_valid_times").toString());
    }

    /**
     * The same cached loader that pauseStreamAd, resumeStreamAd and refreshAds drive, so pausing
     * affects the ads returned here.
     */
    public AdResult getStreamAd() {
        AdLoader adInstance = getAdInstance(getStreamAdProvider(),
                1001,
                null);
        return adInstance != null ? adInstance.getAd() : null;
    }

    /*********************************************************************************
     * Splash Ad
     *********************************************************************************/
    public String getSplashAdProvider() {
        return (String) AppConfig.getInstance().getValue("splash_ad_provider");
    }

    /*********************************************************************************
     * Banner Ad
     *********************************************************************************/
    public String getBannerAdProvider() {
        return (String) AppConfig.getInstance().getValue("banner_ad_provider");
    }

    /**
     * Compared against AppPrefs.getLaunchCount in refreshAds and showBannerAd; a non-numeric value
     * throws there as well.
     */
    public int getBannerAdStartLaunch() {
        return Integer.parseInt(AppConfig.getInstance().getValue("banner_ad_start_launch").toString());
    }

    /**
     * Keeps the value only when it lies strictly between 0 and 1; anything else, including a parse
     * failure that leaves 0, becomes 0.5. For example, 0.3 stays 0.3, while 1.0 and 1.2 both give
     * 0.5.
     */
    public float getBannerAdWidthPercent() {
        float ret = 0f;

        try {
            ret = Float.parseFloat(AppConfig.getInstance().getValue("banner_ad_width_percent").toString());
        } catch (Exception e) {
        }

        if (ret <= 0.0f || ret >= 1.0f) {
            ret = 0.5f;
        }

        return ret;
    }

    public int getBannerAdInterval() {
        return Integer.parseInt(AppConfig.getInstance().getValue("banner_ad_interval").toString());
    }

    public int getBannerAdAll() {
        return Integer.parseInt(AppConfig.getInstance().getValue("banner_ad_all").toString());
    }

    public String getBannerAdPosition() {
        return (String) AppConfig.getInstance().getValue("banner_ad_position");
    }

    public String getBannerAdType() {
        return (String) AppConfig.getInstance().getValue("banner_ad_type");
    }

    public String getBannerAdStreamProvider() {
        return (String) AppConfig.getInstance().getValue("banner_ad_stream_provider");
    }

    /**
     * Goes through the 1005 gate, so it returns null whenever the banner type is
     * "left_right_stream_pic".
     */
    public AdResult getBannerStreamAd() {
        AdLoader adInstance = getAdInstance(getBannerAdStreamProvider(), 1005, null);
        return adInstance != null ? adInstance.getAd() : null;
    }

    public int getBannerAdStartTime() {
        return Integer.parseInt(AppConfig.getInstance().getValue("banner_ad_start_time").toString());
    }

    public int getBannerAdStartPos() {
        return Integer.parseInt(AppConfig.getInstance().getValue("banner_ad_start_pos").toString());
    }

    /**
     * Any read or parse failure leaves 0.
     */
    public int getBannerAdCloseDelayTime() {
        int time = 0;

        try {
            time = Integer.parseInt(AppConfig.getInstance().getValue("banner_ad_close_delay_time").toString());
        } catch (Exception e) {
        }

        return time;
    }

    /**
     * 左图右图轮播广告
     */
    public String getBannerLeftStreamPicSrc() {
        return (String) AppConfig.getInstance().getValue("banner_left_stream_pic_src");
    }

    public int getBannerLeftStreamPicInterval() {
        return Integer.parseInt(AppConfig.getInstance().getValue("banner_left_stream_pic_interval").toString());
    }

    public String getBannerRightStreamPicSrc() {
        return (String) AppConfig.getInstance().getValue("banner_right_stream_pic_src");
    }

    public int getBannerRightStreamPicInterval() {
        return Integer.parseInt(AppConfig.getInstance().getValue("banner_right_stream_pic_interval").toString());
    }

    /**
     * Defaults to 30 when the entry is missing or malformed.
     */
    public int getBannerLoopStreamPicAdPicLoopTime() {
        int time = 30;

        try {
            time = Integer.parseInt(AppConfig.getInstance().getValue("banner_loop_stream_pic_ad_pic_loop_time").toString());
        } catch (Exception e) {
        }

        return time;
    }

    /*********************************************************************************
     * Custom Ad
     *********************************************************************************/
    public String getShortVideoStartAdProvider() {
        return (String) AppConfig.getInstance().getValue("short_video_start_ad_provider");
    }

    private boolean isShortVideoStartAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("short_video_start_ad_enable"));
    }

    /**
     * 优酷视频独立广告位开关
     */
    public boolean isYkShortVideoAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("yk_short_video_ad_enable"));
    }

    /**
     * 优酷视频列表总开关
     */
    public boolean isYkShortVideoShown() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("yk_short_video_show"));
    }

    /**
     * 优酷视频列表大图开关
     */
    public boolean isYkShortVideoBigType() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("yk_short_video_is_big_type"));
    }

    public String getSmallVideoTtAdId() {
        String mSmallVideoTtAdId = (String) AppConfig.getInstance().getValue("small_video_tt_ad_id");
        if (StringUtils.isEmpty(mSmallVideoTtAdId)) {
            mSmallVideoTtAdId = "";
        }

        return mSmallVideoTtAdId;
    }

    public boolean isSmallVideoEnabled() {
        return "true".equals((String) AppConfig.getInstance().getValue("small_video_enable"));
    }

    public boolean isSplashPermissionDialogEnabled() {
        return "true".equals((String) AppConfig.getInstance().getValue("splash_permission_dialog_enable"));
    }

    /**
     * Turns off when the small-video tab is on, even if tab_upload_enable reads "true", so at most
     * one of the two is active.
     */
    public boolean isTabUploadEnabled() {
        return "true".equals((String) AppConfig.getInstance().getValue("tab_upload_enable")) && !isSmallVideoEnabled();
    }

    /*********************************************************************************
     * Post Video Start Ad
     *********************************************************************************/
    public String getPostVideoStartAdSrc() {
        return (String) AppConfig.getInstance().getValue("post_video_start_ad_src");
    }

    /**
     * Shares the 1011 loader that refreshPostVideoAd preloads.
     */
    public AdResult getPostVideoStartAd() {
        AdLoader adInstance = getAdInstance(getPostVideoStartAdSrc(),
                1011,
                null);
        return adInstance != null ? adInstance.getAd() : null;
    }

    public boolean isPostVideoStartAdEnabled() {
        return "true".equals((String) AppConfig.getInstance().getValue("post_video_start_ad_enable"));
    }

    /*********************************************************************************
     * Long Video Start Ad
     *********************************************************************************/
    public String getLongVideoStartAdProvider() {
        return (String) AppConfig.getInstance().getValue("long_video_start_ad_provider");
    }

    public String getLongVideoStartAdType() {
        return (String) AppConfig.getInstance().getValue("long_video_start_ad_type");
    }

    /**
     * Defaults to 30 on any read or parse failure.
     */
    public int getLongVideoStartAdPicLoopTime() {
        int time = 30;

        try {
            time = Integer.parseInt(AppConfig.getInstance().getValue("long_video_start_ad_pic_loop_time").toString());
        } catch (Exception e) {
        }

        return time;
    }

    /**
     * Defaults to 3 on any read or parse failure.
     */
    public int getLongVideoStartAdLoopStreamPicCount() {
        int count = 3;
        try {
            count = Integer.parseInt(AppConfig.getInstance().getValue("long_video_start_ad_loop_stream_pic_count").toString());
        } catch (Exception e) {

        }

        return count;
    }

    public int getLongVideoStartAdMinWatchTime() {
        return Integer.parseInt(AppConfig.getInstance().getValue("long_video_start_ad_min_watch_time").toString());
    }

    private boolean isLongVideoStartAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("long_video_start_ad_enable"));
    }

    /**
     * Private threshold shared by refreshAds and getAdForVideo; both call it through
     * getInstance(), which is this same object.
     */
    private int getLongVideoStartAdStartLaunch() {
        return Integer.parseInt(AppConfig.getInstance().getValue("long_video_start_ad_start_launch").toString());
    }

    /*********************************************************************************
     * Video Insert
     *********************************************************************************/
    public String getVideoInsertAdType() {
        return (String) AppConfig.getInstance().getValue("video_insert_ad_type");
    }

    /**
     * These insert settings parse without a fallback, so a bad entry throws to the caller.
     */
    public int getVideoInsertAdLoopStreamPicCount() {
        return Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_loop_stream_pic_count").toString());
    }

    public int getVideoInsertAdPicLoopTime() {
        return Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_pic_loop_time").toString());
    }

    public int getVideoInsertAdMinWatchTime() {
        return Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_min_watch_time").toString());
    }

    public int getVideoInsertAdInterval() {
        return Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_interval").toString());
    }

    public String getVideoInsertAdProvider() {
        return (String) AppConfig.getInstance().getValue("video_insert_ad_provider");
    }

    private boolean isVideoInsertAdEnabled() {
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("video_insert_ad_enable"));
    }

    public int getVideoInsertAdStartLaunch() {
        return Integer.parseInt(AppConfig.getInstance().getValue("video_insert_ad_start_launch").toString());
    }

    /**
     * For the "loop_stream_pic" type with an ad already stored, it returns a new
     * VideoInsertLoopPicAd wrapper tagged with LOOP_STREAM_PIC and the provider instead of a
     * loaded ad. Any other type delegates to the loader's getAdOfType. The result is null when
     * insert ads are disabled.
     */
    public AdResult getVideoInsertAd(Activity context, AdListener listener) {
        AdLoader adLoader = getAdInstance(getVideoInsertAdProvider(), 1009, getVideoInsertAdType());

        if ("loop_stream_pic".equals(getVideoInsertAdType())
                && adLoader != null && adLoader.hasAdOfType(getVideoInsertAdType())) {
            AdResult ret = new VideoInsertLoopPicAd(this);
            ret.setAdType(LOOP_STREAM_PIC);
            ret.setAdSrc(getVideoInsertAdProvider());

            return ret;
        } else if (adLoader != null) {
            return adLoader.getAdOfType(getVideoInsertAdType(), context, listener);
        }

        return null;
    }

    /**
     * Every enabled case also requires the global ad switch. Type 1003 additionally needs the
     * banner type to be exactly "banner", and 1005 is refused for "left_right_stream_pic". Any
     * type not listed, for example 0, is disabled.
     */
    private boolean isAdTypeEnabled(int adType) {
        switch (adType) {
            case 1001://信息流
                return isAdGlobalEnabled() && isStreamAdEnabled();
            case 1002://开屏
                return isAdGlobalEnabled() && isSplashAdEnabled();
            case 1003://Banner
                return isAdGlobalEnabled() && isBannerAdEnabled() &&
                        "banner".equals(getBannerAdType());
            case 1004:
            case 1012:
            case 1013://Banner图片
                return isAdGlobalEnabled() && isBannerAdEnabled();
            case 1005://Banner信息流
                return isAdGlobalEnabled() && isBannerAdStream() &&
                        !"left_right_stream_pic".equals(getBannerAdType());
            case 1006://新闻
                return isAdGlobalEnabled() && isDuoNewsAdEnabled();
            case 1007://短视频贴片
                return isAdGlobalEnabled() && isShortVideoStartAdEnabled();

            case 1008://长视频贴片
                return isAdGlobalEnabled() && isLongVideoStartAdEnabled();

            case 1009://视频插播
                return isAdGlobalEnabled() && isVideoInsertAdEnabled();

            case 1010://热启动开屏
                return isAdGlobalEnabled() && isSplashHotEnabled();

            case 1011://视频后贴片
                return isAdGlobalEnabled() && isPostVideoStartAdEnabled();
        }

        return false;
    }

    /**
     * A PicAd answers through its own canShow; any other loader answers through whether it holds
     * an ad of the configured insert type. A disabled type gives false.
     */
    public boolean canShowVideoInsertAd() {
        AdLoader adInstance = getAdInstance(getVideoInsertAdProvider(), 1009, getVideoInsertAdType());

        if (adInstance instanceof PicAd) {
            return ((PicAd) adInstance).canShow();
        } else if (adInstance != null) {
            return adInstance.hasAdOfType(getVideoInsertAdType());
        } else {
            return false;
        }
    }

    /**
     * Starts the long-video loader unless adType is exactly 1009. Any other value, 1008 or not,
     * falls back to the long-video loader, which is resolved even when the insert loader replaces
     * it.
     */
    public void startAdByType(int adType) {
        AdLoader adInstance = getAdInstance(getLongVideoStartAdProvider(), 1008, getLongVideoStartAdType());
        if (adType == 1009) {
            adInstance = getAdInstance(getVideoInsertAdProvider(), 1009, getVideoInsertAdType());
        }
        if (adInstance != null) {
            adInstance.start();
        }
    }

    /**
     * Only the five listed types resolve a loader; any other adType returns null. LOOP_STREAM_PIC
     * keys into the same entry as type 1008 with the long-video provider and type.
     */
    public AdResult getAdByType(int adType) {
        AdLoader adInstance = null;
        switch (adType) {
            case LOOP_STREAM_PIC:
                adInstance = getAdInstance(getLongVideoStartAdProvider(), LOOP_STREAM_PIC, getLongVideoStartAdType());
                break;
            case 1009:
                adInstance = getAdInstance(getVideoInsertAdProvider(), 1009, getVideoInsertAdType());
                break;
            case 1004:
                adInstance = getAdInstance(getBannerAdProvider(), 1004, null);
                break;
            case 1012:
                adInstance = getAdInstance(getBannerLeftStreamPicSrc(), 1012, null);
                break;
            case 1013:
                adInstance = getAdInstance(getBannerRightStreamPicSrc(), 1013, null);
                break;
        }

        return adInstance != null ? adInstance.getAd() : null;
    }

    public AdResult getAdForVideo(CommonBean bean, Activity context, AdListener listener) {
        // Threshold of 10 * 60 * 1000 = 600000 in the unit of bean.mDuration. A duration of 900000
        // with the launch gate passed tries the long-video slot first, while 300000 goes straight
        // to the short-video slot.
        int startDuraTime = 10 * 60 * 1000;

        if (bean.mDuration >= startDuraTime && AppPrefs.getLaunchCount() >= getInstance().getLongVideoStartAdStartLaunch()) {
            //长视频贴片
            AdLoader adLoader = getAdInstance(getLongVideoStartAdProvider(), 1008,
                    getLongVideoStartAdType());

            // Mirrors getVideoInsertAd but also requires a stored ad before delegating. When the
            // long-video loader is missing, disabled or empty, control falls through to the
            // short-video start ad.
            if ("loop_stream_pic".equals(getLongVideoStartAdType())
                    && adLoader != null && adLoader.hasAdOfType(getLongVideoStartAdType())) {
                AdResult ret = new LongVideoLoopPicAd(this);
                ret.setAdType(LOOP_STREAM_PIC);
                ret.setAdSrc(getLongVideoStartAdProvider());

                return ret;
            } else if (adLoader != null && adLoader.hasAdOfType(getLongVideoStartAdType())) {
                return adLoader.getAdOfType(getLongVideoStartAdType(), context, listener);
            }
        }

        //短视频贴片
        final AdLoader adLoader = getAdInstance(getShortVideoStartAdProvider(), 1007, null);
        if (adLoader != null) {
            return adLoader.getAd();
        }

        return null;
    }

    public String getDuoNewsAdProvider() {
        return (String) AppConfig.getInstance().getValue("duo_news_ad_provider");
    }

    /**
     * The enable check runs before the cache is touched, so a disabled type never creates or
     * returns a loader even if one was cached while it was enabled. Re-enabling the type returns
     * that same cached loader again.
     */
    private AdLoader getAdInstance(String adSrc, int adType, String loopPicType) {
        if (!isAdTypeEnabled(adType)) {
            return null;
        }

        if (adCache == null) {
            adCache = new HashMap<String, AdLoader>();
        }

        // String concatenation turns a null source or picture type into the text "null", e.g. "tt"
        // + 1001 + null gives "tt1001null". A changed provider therefore creates a new entry while
        // the old one stays cached.
        AdLoader instance = adCache.get(adSrc + adType + loopPicType);

        if (null == instance) {
            switch (adType) {
                // Types 1009 and 1008 get a PicAd only for the "stream_pic" or "loop_stream_pic"
                // picture types; any other picture type falls through to a plain AdLoader.
                case 1009:
                case LOOP_STREAM_PIC:
                    if ("stream_pic".equals(loopPicType) ||
                            "loop_stream_pic".equals(loopPicType)) {
                        instance = new PicAd(adType, loopPicType);
                    }
                    break;

                // These types always get a PicAd, with loopPicType passed through as given, null
                // included.
                case 1001:
                case 1004:
                case 1005:
                case 1007:
                case 1011:
                case 1012:
                case 1013:
                    instance = new PicAd(adType, loopPicType);
                    break;
            }

            // Types with no PicAd case, such as 1002, 1003, 1006 and 1010, end up with a plain
            // AdLoader built from the same three values.
            if (null == instance) {
                instance = new AdLoader(adSrc, adType, loopPicType);
            }

            // Stored under the same concatenated key used for the lookup, so the next request with
            // identical arguments reuses this loader instead of building another.
            adCache.put(adSrc + adType + loopPicType, instance);
        }

        return instance;
    }
}
