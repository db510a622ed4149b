/*
 * Turns ad lifecycle outcomes (request, load log, load failure, show, and network type at a show
 * failure) into analytics events sent through UmengAnalytics.Ins_Analytics.sendEvent. Each static
 * method builds a new one-entry HashMap, then switches on the AdUnitName to pick a fixed event id.
 * In sendAdFailEvent and sendAdLogEvent, the video insert, long-video start and portrait-video
 * start units also branch on the mediaType string. No state is kept between calls, so the methods
 * can be called in any order. A unit with no case, or an unmatched media type inside a branching
 * case, sends nothing.
 */
package com.melnodex.oldboy.utils;

import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

import com.melnodex.common.utils.StringUtils;

import java.util.HashMap;

/**
 * Holds only static methods and no fields. Event ids are string literals inside each case, so
 * changing one sends later data under a different id.
 */
public class AdEventLogger {

    /**
     * 广告 加载失败 事件
     *
     * @param errorInfo    失败原因
     * @param sdkType      广告位
     * @param sdkName      sdk名字
     * @param mediaType     媒体类型(视频、图片)
     */
    public static void sendAdFailEvent(String errorInfo, AdUnitName sdkType, String sdkName, String mediaType) {
        // A new map is built for each call and holds one entry, with the SDK name as key and the
        // error text as value: sdkName "x" with errorInfo "timeout" gives {x=timeout}. HashMap
        // accepts null for either, so a null argument still yields one entry.
        final HashMap<String, String> map = new HashMap<>();
        // Because the map has exactly one key, failures from two SDKs need two calls and go out as
        // two separate events.
        map.put(sdkName, errorInfo);

        // A null sdkType makes this switch throw NullPointerException before anything is sent.
        switch (sdkType) {

            // 列表信息流广告
            case STREAM_AD:
                // Units handled by a single sendEvent ignore mediaType entirely; only the three
                // video cases below read it.
                UmengAnalytics.Ins_Analytics.sendEvent("stream_ad_fail_log_event", map);
                break;

            // 短视频开始广告
            case POST_VIDEO_START_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("post_video_start_ad_fail_log_event", map);
                break;

            // 开屏广告、热启动广告
            case HOT_SPLASH_AD:
            // HOT_SPLASH_AD has no body and falls through, so hot and cold splash failures share
            // one event id.
            case SPLASH_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("splash_ad_fail_log_event", map);
                break;

            // 列表左banner
            case BANNER_STREAM_LEFT:
                // Left and right banners have separate ids, both ending in eventv2.
                UmengAnalytics.Ins_Analytics.sendEvent("banner_stream_left_ad_fail_log_eventv2", map);
                break;

            // 列表右banner
            case BANNER_STREAM_RIGHT:
                UmengAnalytics.Ins_Analytics.sendEvent("banner_stream_right_ad_fail_log_eventv2", map);
                break;

            // 长视频插屏
            case VIDEO_INSERT_AD:
                // The literal is on the left of equals, so a null mediaType matches no branch and
                // sends no event instead of throwing.
                if ("stream_pic".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("short_video_start_ad_fail_log_event", map);
                } else if ("loop_stream_pic".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("insert_video_loop_stream_pic_ad_fail_log", map);
                } else if ("full_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("insert_video_full_video_ad_fail_log_event", map);
                } else if ("reward_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("insert_video_reward_video_ad_fail_log_event", map);
                } else if ("drawer_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("insert_video_drawer_video_ad_fail_log_event", map);
                } else if ("stream_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("insert_video_stream_video_ad_fail_log_event", map);
                }
                // Six media types are recognised for this unit; any other, including
                // "tiepian_video", reaches this break without an event.
                break;

            // 长视频开始广告
            case LONG_VIDEO_START_AD:
                // Matching works as in the insert case, with a seventh type, "tiepian_video".
                if ("stream_pic".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("short_video_start_ad_fail_log_event", map);
                } else if ("loop_stream_pic".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("long_video_loop_stream_pic_ad_fail_log", map);
                } else if ("full_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("long_video_full_video_ad_fail_log_event", map);
                } else if ("reward_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("long_video_reward_video_ad_fail_log_event", map);
                } else if ("drawer_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("long_video_drawer_video_ad_fail_log_event", map);
                } else if ("stream_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("long_video_stream_video_ad_fail_log_event", map);
                } else if ("tiepian_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("long_video_tiepian_video_ad_fail_log_event", map);
                }
                break;

            // 竖屏视频开始广告
            case PORTRAIT_VIDEO_START_AD:
                // Portrait start recognises four types; "full_video", "reward_video" and
                // "drawer_video" send nothing for this unit.
                if ("stream_pic".equals(mediaType)) {
                    // Three of the portrait ids use the short p_video_ prefix and the fourth uses
                    // portrait_video_, so search for them by the exact literal.
                    UmengAnalytics.Ins_Analytics.sendEvent("p_video_stream_pic_ad_fail", map);
                } else if ("loop_stream_pic".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("p_video_loop_stream_pic_ad_fail", map);
                } else if ("stream_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("p_video_stream_video_ad_fail", map);
                } else if ("tiepian_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("portrait_video_tiepian_ad_fail_log", map);
                }
                break;

            // 竖屏视频banner
            case PORTRAIT_VIDEO_BANNER_AD:
                // The portrait banner is a single-id unit, and its mediaType is ignored.
                UmengAnalytics.Ins_Analytics.sendEvent("portrait_banner_ad_fail_log", map);
                break;

            // 冷启动插屏
            case LAUNCH_INTERSTITIAL_AD:
                // The three interstitial units each have their own id, and none of them reads
                // mediaType.
                UmengAnalytics.Ins_Analytics.sendEvent("launch_interstitial_ad_fail_log2", map);
                break;

            // 前台插屏
            case FOREGROUND_INTERSTITIAL_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("foreground_interstitial_ad_fail_log2", map);
                break;

            // 频道插屏
            case TAB_INTERSTITIAL_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("tab_interstitial_ad_fail_log2", map);
                break;

            // Any AdUnitName constant without a case lands here and is dropped, so a unit must get
            // its own case to be counted.
            default:
                break;
        }
    }


    /**
     * 广告 加载 事件
     *
     * @param errorInfo    记录的信息
     * @param sdkType      广告位
     * @param sdkName      sdk名字
     * @param mediaType     媒体类型
     */
    public static void sendAdLogEvent(String errorInfo, AdUnitName sdkType, String sdkName, String mediaType) {
        // The map has the same shape as in sendAdFailEvent: the SDK name is the key and the logged
        // message is the value.
        final HashMap<String, String> map = new HashMap<>();
        map.put(sdkName, errorInfo);

        // The case layout matches sendAdFailEvent unit for unit, with different event ids. A null
        // sdkType again throws.
        switch (sdkType) {
            // 列表信息流广告
            case STREAM_AD:
                // The stream and splash log ids end in _v2, while the failure method's stream and
                // splash ids have no suffix.
                UmengAnalytics.Ins_Analytics.sendEvent("stream_ad_log_event_v2", map);
                break;

            // 短视频开始广告
            case POST_VIDEO_START_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("post_video_start_ad_log_event", map);
                break;

            // 开屏广告、热启动广告
            case HOT_SPLASH_AD:
            // Fall-through again groups hot and cold splash under one id.
            case SPLASH_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("splash_ad_log_event_v2", map);
                break;

            // 列表左banner
            case BANNER_STREAM_LEFT:
                UmengAnalytics.Ins_Analytics.sendEvent("banner_stream_left_ad_log_eventv2", map);
                break;

            // 列表右banner
            case BANNER_STREAM_RIGHT:
                UmengAnalytics.Ins_Analytics.sendEvent("banner_stream_right_ad_log_eventv2", map);
                break;

            // 长视频插屏
            case VIDEO_INSERT_AD:
                // The media branches follow the failure method's. There are six types here, seven
                // for long-video start and four for portrait start, and unmatched or null types
                // send nothing.
                if ("stream_pic".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("insert_video_stream_pic_ad_log_event", map);
                } else if ("loop_stream_pic".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("insert_video_loop_stream_pic_ad_log", map);
                } else if ("full_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("insert_video_full_video_ad_log_event", map);
                } else if ("reward_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("insert_video_reward_video_ad_log_event", map);
                } else if ("drawer_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("insert_video_drawer_video_ad_log_event", map);
                } else if ("stream_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("insert_video_stream_video_ad_log_event", map);
                }
                break;

            // 长视频开始广告
            case LONG_VIDEO_START_AD:
                // As in the failure method, this case also accepts "tiepian_video".
                if ("stream_pic".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("long_video_stream_pic_ad_log_event", map);
                } else if ("loop_stream_pic".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("long_video_loop_stream_pic_ad_log", map);
                } else if ("full_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("long_video_full_video_ad_log_event", map);
                } else if ("reward_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("long_video_reward_video_ad_log_event", map);
                } else if ("drawer_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("long_video_drawer_video_ad_log_event", map);
                } else if ("stream_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("long_video_stream_video_ad_log_event", map);
                } else if ("tiepian_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("long_video_tiepian_video_ad_log_event", map);
                }
                break;

            // 竖屏视频开始广告
            case PORTRAIT_VIDEO_START_AD:
                // Portrait log ids all use the portrait_video_ or portrait_ prefix, unlike the
                // p_video_ ids in the failure method.
                if ("stream_pic".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("portrait_video_stream_pic_ad_log_event", map);
                } else if ("loop_stream_pic".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("portrait_video_loop_stream_pic_ad_log_event", map);
                } else if ("stream_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("portrait_video_stream_video_ad_log_event", map);
                } else if ("tiepian_video".equals(mediaType)) {
                    UmengAnalytics.Ins_Analytics.sendEvent("portrait_video_tiepian_ad_log", map);
                }
                break;

            // 竖屏视频banner
            case PORTRAIT_VIDEO_BANNER_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("portrait_banner_ad_log", map);
                break;

            // 冷启动插屏
            case LAUNCH_INTERSTITIAL_AD:
                // The interstitial log ids end in 2, just as the failure ids do.
                UmengAnalytics.Ins_Analytics.sendEvent("launch_interstitial_ad_log2", map);
                break;

            // 前台插屏
            case FOREGROUND_INTERSTITIAL_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("foreground_interstitial_ad_log2", map);
                break;

            // 频道插屏
            case TAB_INTERSTITIAL_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("tab_interstitial_ad_log2", map);
                break;

            // Unlisted units are dropped here as well.
            default:
                break;
        }
    }


    /**
     * 广告显示失败时，记录当前的网络类型
     *
     * @param adUnitName 广告位
     */
    public static void sendShowFailNetTypeEvent(AdUnitName adUnitName) {

        // The map always has the single key "net_state". Nothing about the SDK or the media type
        // is recorded.
        final HashMap<String, String> map = new HashMap<>();
        // The network state is read before the switch, so it is queried even for units that then
        // send nothing.
        map.put("net_state", NetworkUtils.getNetState(App.getContext()));

        // There is no splash case here, so SPLASH_AD and HOT_SPLASH_AD reach default and record
        // nothing.
        switch (adUnitName) {
            // 列表信息流广告
            case STREAM_AD:
                // Ids in this method are upper-case and follow no single pattern: this one starts
                // with LIST_, and the post-video one lacks SHOW_. Match them literally.
                UmengAnalytics.Ins_Analytics.sendEvent("LIST_STREAM_AD_SHOW_FAIL_NETTYPE", map);
                break;

            // 短视频开始广告
            case POST_VIDEO_START_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("POST_VIDEO_START_AD_FAIL_NETTYPE", map);
                break;

            // 列表左banner
            case BANNER_STREAM_LEFT:
                UmengAnalytics.Ins_Analytics.sendEvent("BANNER_STREAM_LEFT_SHOW_FAIL_NETTYPE", map);
                break;

            // 列表右banner
            case BANNER_STREAM_RIGHT:
                UmengAnalytics.Ins_Analytics.sendEvent("BANNER_STREAM_RIGHT_SHOW_FAIL_NETTYPE", map);
                break;

            // 长视频插屏
            case VIDEO_INSERT_AD:
                // Each video unit sends one id here, because this method takes no media type.
                UmengAnalytics.Ins_Analytics.sendEvent("VIDEO_INSERT_AD_SHOW_FAIL_NETTYPE", map);
                break;

            // 长视频开始广告
            case LONG_VIDEO_START_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("LONG_VIDEO_START_AD_SHOW_FAIL_NETTYPE", map);
                break;

            // 竖屏视频开始广告
            case PORTRAIT_VIDEO_START_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("PORTRAIT_VIDEO_START_AD_SHOW_FAIL_NETTYPE", map);
                break;

            // 竖屏视频banner
            case PORTRAIT_VIDEO_BANNER_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("PORTRAIT_BANNER_STREAM_SHOW_FAIL_NETTYPE", map);
                break;

            // 冷启动插屏
            case LAUNCH_INTERSTITIAL_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("LAUNCH_INTERSTITIAL_AD_SHOW_FAIL_NETTYPE", map);
                break;

            // 前台插屏
            case FOREGROUND_INTERSTITIAL_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("FOREGROUND_INTERSTITIAL_AD_SHOW_FAIL_NETTYPE", map);
                break;

            // 频道插屏
            case TAB_INTERSTITIAL_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("TAB_INTERSTITIAL_AD_SHOW_FAIL_NETTYPE", map);
                break;
            // Unlisted units send nothing.
            default:
                break;
        }
    }


    /**
     * 广告 show 事件
     *
     * @param sdkType      广告位
     * @param sdkName      sdk名字
     * @param mediaType     媒体类型
     */
    public static void sendAdShowEvent(AdUnitName sdkType, String sdkName, String mediaType) {
        // Unlike the other methods, the SDK name is the value and the key carries the media type.
        // mediaType "full_video" with sdkName "x" gives {show_full_video=x}, while a media type
        // that StringUtils.isEmpty reports empty gives {show=x}.
        HashMap<String, String> map = new HashMap<>();
        if (StringUtils.isEmpty(mediaType)) {
            map.put("show", sdkName);
        } else {
            map.put("show" + "_" + mediaType, sdkName);
        }

        // Only the unit picks the id, since the media type is already in the key. Splash units
        // have no case and send nothing.
        switch (sdkType) {
            // 列表信息流广告
            case STREAM_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("stream_ad_show_log", map);
                break;

            // 短视频开始广告
            case POST_VIDEO_START_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("post_video_start_ad_show_log", map);
                break;

            // 列表左banner
            case BANNER_STREAM_LEFT:
                // Banner show ids end in logv2, while the stream and post-video show ids have no
                // suffix.
                UmengAnalytics.Ins_Analytics.sendEvent("banner_stream_left_show_logv2", map);
                break;

            // 列表右banner
            case BANNER_STREAM_RIGHT:
                UmengAnalytics.Ins_Analytics.sendEvent("banner_stream_right_show_logv2", map);
                break;

            // 长视频插屏
            case VIDEO_INSERT_AD:
                // The insert unit's id ends in v3 and the other video ids in v2. The suffix is
                // part of the id string.
                UmengAnalytics.Ins_Analytics.sendEvent("video_insert_ad_show_logv3", map);
                break;

            // 长视频开始广告
            case LONG_VIDEO_START_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("long_video_start_ad_show_logv2", map);
                break;

            // 竖屏视频开始广告
            case PORTRAIT_VIDEO_START_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("portrait_video_start_ad_show_logv2", map);
                break;

            // 竖屏视频banner
            case PORTRAIT_VIDEO_BANNER_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("portrait_banner_stream_show_logv2", map);
                break;

            // 冷启动插屏
            case LAUNCH_INTERSTITIAL_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("launch_interstitial_ad_show_log", map);
                break;

            // 前台插屏
            case FOREGROUND_INTERSTITIAL_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("foreground_interstitial_ad_show_log", map);
                break;

            // 频道插屏
            case TAB_INTERSTITIAL_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("tab_interstitial_ad_show_log", map);
                break;
            // Unlisted units send nothing.
            default:
                break;
        }

    }


    /**
     * 广告 请求 事件
     *
     * @param sdkType      广告位
     * @param sdkName      记录的键
     * @param mediaType     记录的值
     */
    public static void sendAdRequestEvent(AdUnitName sdkType, String sdkName, String mediaType) {
        // The key is the SDK name and the value is the media type: sdkName "x" with mediaType
        // "full_video" gives {x=full_video}. Each call builds a new map, so nothing accumulates
        // across requests.
        HashMap<String, String> map = new HashMap<>();
        map.put(sdkName,mediaType);

        // The media type never changes the id here, and splash units have no case.
        switch (sdkType) {
            // 列表信息流广告
            case STREAM_AD:
                // The request ids in this method carry no version suffix.
                UmengAnalytics.Ins_Analytics.sendEvent("stream_ad_request_log", map);
                break;

            // 短视频开始广告
            case POST_VIDEO_START_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("post_video_start_ad_request_log", map);
                break;

            // 列表左banner
            case BANNER_STREAM_LEFT:
                UmengAnalytics.Ins_Analytics.sendEvent("banner_stream_left_request_log", map);
                break;

            // 列表右banner
            case BANNER_STREAM_RIGHT:
                UmengAnalytics.Ins_Analytics.sendEvent("banner_stream_right_request_log", map);
                break;

            // 长视频插屏
            case VIDEO_INSERT_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("video_insert_request_log", map);
                break;

            // 长视频开始广告
            case LONG_VIDEO_START_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("long_video_start_ad_request_log", map);
                break;

            // 竖屏视频开始广告
            case PORTRAIT_VIDEO_START_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("portrait_video_start_request_log", map);
                break;

            // 竖屏视频banner
            case PORTRAIT_VIDEO_BANNER_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("portrait_banner_stream_request_log", map);
                break;

            // 冷启动插屏
            case LAUNCH_INTERSTITIAL_AD:
                // The interstitial request ids put "request" before "ad", unlike the stream and
                // banner request ids above.
                UmengAnalytics.Ins_Analytics.sendEvent("launch_interstitial_request_ad_log", map);
                break;

            // 前台插屏
            case FOREGROUND_INTERSTITIAL_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("foreground_interstitial_request_ad_log", map);
                break;

            // 频道插屏
            case TAB_INTERSTITIAL_AD:
                UmengAnalytics.Ins_Analytics.sendEvent("tab_interstitial_request_ad_log", map);
                break;
            // Other units send nothing.
            default:
                break;
        }
    }
}
