/*
 * Resolves ad platform app IDs and ad slot IDs from a platform key ("bd", "tx" or "tt") and, for
 * slots, an integer ad type plus an optional subtype string. The values come from three nested
 * pools of public static mutable fields: DebugAdIds, BlankAdIds and ReleaseAdIds. Every getter and
 * setter first asks ChannelSelector.isDebugChannel(), then isBlankChannel(), and otherwise uses
 * ReleaseAdIds, so the debug pool wins whenever both checks would pass. Setters write into the
 * same pool that the matching getter reads under the same channel answers, so values assigned at
 * runtime replace the field initialisers for as long as the classes stay loaded. The two channel
 * source helpers instead return fixed literals, and one of them also depends on AdManager's ad
 * switch.
 */
package com.melnodex.oldboy.data.global;

import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.mgr.ChannelSelector;

/**
 * 按平台（bd/tx/tt）与渠道提供广告应用ID和广告位ID
 */
public class AdIdRegistry {
    
    /**
     * Returns the GDT (Tencent, key "tx") application ID from the pool chosen in debug, blank,
     * release order. The "tx" branch of getAppId makes the same three-way choice over the same
     * fields, so the two always agree; a change to pool selection has to be made in both places to
     * keep it that way.
     */
    public static String getGdtAppId() {
        if (ChannelSelector.isDebugChannel()) {
            return DebugAdIds.GDT_APP_ID;
        }
        if (ChannelSelector.isBlankChannel()) {
            return BlankAdIds.GDT_APP_ID;
        }
        return ReleaseAdIds.GDT_APP_ID;
    }
    

    /**
     * Returns a fixed source ID string per channel: debug gives "520300002" and secondary gives
     * "520300003". Blank is not checked here, so any channel that is neither debug nor secondary,
     * blank included, gets the empty string. Debug is tested first, so if both checks passed the
     * debug value would win. The Long variant below is not a numeric parse of this result; for
     * debug this returns "520300002" while that method returns 5203000003 or 5203000004.
     */
    public static String getChannelSourceId() {
        if (ChannelSelector.isDebugChannel()) {
            return "520300002";
        }
        if (ChannelSelector.isSecondaryChannel()) {
            return "520300003";
        }
        return "";
    }

    /**
     * Chooses between two fixed Long constants based on the channel and on AdManager's ad-enabled
     * flag, which is read once per call. Trace: ads enabled on the debug channel gives
     * 5203000004L, and ads disabled on the debug channel gives 5203000003L. The L suffix is
     * required because 5,203,000,003 exceeds the int maximum of 2,147,483,647. Within each branch
     * debug is tested before secondary, so debug takes precedence. The result is boxed as a Long
     * and is never null on any path shown.
     */
    public static Long getChannelSourceIdLong() {
        // 开关打开时两个渠道的取值互换
        if(AdManager.getInstance().isAdEnabled()){
            // Debug is checked ahead of secondary in this branch, matching the order of the else
            // branch, so a channel that passes both checks is treated as debug in either state of
            // the switch.
            if (ChannelSelector.isDebugChannel()) {
                return 5203000004L;
            }
            if (ChannelSelector.isSecondaryChannel()) {
                return 5203000003L;
            }
        }else{
            if (ChannelSelector.isDebugChannel()) {
                return 5203000003L;
            }
            if (ChannelSelector.isSecondaryChannel()) {
                return 5203000004L;
            }
        }
        // Reached for every channel other than debug or secondary, blank included, whatever the
        // state of the ad switch.
        return 0L;
    }

    /**
     * Returns the app ID for a platform key from the active channel pool. Because this is a switch
     * on a String, Java calls platform.hashCode(), so a null platform throws NullPointerException
     * rather than returning null; getAdId, which uses "bd".equals(platform), has no such failure.
     * Each case ends in a return, so there is no fall-through between cases. Example: on a channel
     * that is neither debug nor blank, getAppId("tt") returns ReleaseAdIds.TOUTIAO_APP_ID.
     */
    public static String getAppId(String platform) {
        switch (platform) {
            case "bd":
                if (ChannelSelector.isDebugChannel()) {
                    return DebugAdIds.BAIDU_APP_ID;
                }
                if (ChannelSelector.isBlankChannel()) {
                    return BlankAdIds.BAIDU_APP_ID;
                }
                return ReleaseAdIds.BAIDU_APP_ID;
                
            // Reads the same three GDT_APP_ID fields as getGdtAppId, in the same debug, blank,
            // release order.
            case "tx":
                if (ChannelSelector.isDebugChannel()) {
                    return DebugAdIds.GDT_APP_ID;
                }
                if (ChannelSelector.isBlankChannel()) {
                    return BlankAdIds.GDT_APP_ID;
                }
                return ReleaseAdIds.GDT_APP_ID;
            
            // The Toutiao app ID is kept separately from every Toutiao slot field that getAdId
            // reads, so changing a slot through setAdId never changes this value.
            case "tt":
                if (ChannelSelector.isDebugChannel()) {
                    return DebugAdIds.TOUTIAO_APP_ID;
                }
                if (ChannelSelector.isBlankChannel()) {
                    return BlankAdIds.TOUTIAO_APP_ID;
                }
                return ReleaseAdIds.TOUTIAO_APP_ID;
                
            // Any key other than the three recognised ones, including different letter case such
            // as "BD", yields null, because switch matching on strings is exact.
            default:
                return null;
        }
    }

    /**
     * Shorthand for getAppId("bd"), so it follows the same channel order and reads BAIDU_APP_ID
     * from the debug, blank or release pool.
     */
    public static String getBaiduAppId(){
        return getAppId("bd");
    }
    /**
     * Returns a value from AdManager only when the debug channel is active and ads are enabled; in
     * every other case it returns the empty string. It never reads the three pools, so neither
     * setAppId nor setAdId affects what it returns. Both conditions are evaluated with &&, so
     * AdManager is not consulted for its flag when the channel is not debug.
     */
    public static String getAdAppIdFromManager(){
        if(ChannelSelector.isDebugChannel()&&AdManager.getInstance().isAdEnabled()){
            return AdManager.getInstance().getSmallVideoTtAdId();
        }
        return "";
    }

    /**
     * Overwrites the app ID field for a platform in exactly one pool, chosen by the same debug,
     * blank, release order that getAppId uses, so a later getAppId on the same channel returns the
     * new value. A null platform throws NullPointerException from the String switch. Any other
     * unrecognised key matches no case, and since there is no default branch the call silently
     * writes nothing. The new appId is stored as given, null included, with no validation.
     */
    public static void setAppId(String platform, String appId) {
        switch (platform) {
            case "bd":
                // The else-if chain guarantees that a single pool is written per call; a
                // debug-channel write never reaches the blank or release fields even when
                // isBlankChannel() would also be true.
                if (ChannelSelector.isDebugChannel()) {
                    DebugAdIds.BAIDU_APP_ID = appId;
                } else if (ChannelSelector.isBlankChannel()) {
                    BlankAdIds.BAIDU_APP_ID = appId;
                }else {
                    ReleaseAdIds.BAIDU_APP_ID = appId;
                }
                break;
            // Writes GDT_APP_ID, the same field that getGdtAppId and getAppId("tx") read, so both
            // getters see the update.
            case "tx":
                if (ChannelSelector.isDebugChannel()) {
                    DebugAdIds.GDT_APP_ID = appId;
                } else if (ChannelSelector.isBlankChannel()) {
                    BlankAdIds.GDT_APP_ID = appId;
                }else {
                    ReleaseAdIds.GDT_APP_ID = appId;
                }
                break;
            case "tt":
                if (ChannelSelector.isDebugChannel()) {
                    DebugAdIds.TOUTIAO_APP_ID = appId;
                } else if (ChannelSelector.isBlankChannel()) {
                    BlankAdIds.TOUTIAO_APP_ID = appId;
                }else {
                    ReleaseAdIds.TOUTIAO_APP_ID = appId;
                }
                break;
        }
    }

    /**
     * Looks up a slot ID by ad type first and platform second, then picks the pool in debug,
     * blank, release order. Platforms are compared with "bd".equals(platform), so a null or
     * unknown platform simply matches nothing. Every recognised combination returns directly;
     * every unmatched one reaches a break and the single null return at the end. subType only
     * matters for 1008 and 1009 and is ignored by every other type. Example: getAdId("tx", 1010,
     * null) on the release channel returns ReleaseAdIds.GDT_SPLASH_AD_ID.
     */
    public static String getAdId(String platform, int adType, String subType) {
        switch (adType) {
            // Native slots. For this and each later single-slot type, the platform chain covers
            // "bd", "tx" and "tt" only, so any other key falls to the break below.
            case 1001:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.BAIDU_NATIVE_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.BAIDU_NATIVE_AD_ID;
                    }
                    return ReleaseAdIds.BAIDU_NATIVE_AD_ID;
                } 
                else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.GDT_NATIVE_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.GDT_NATIVE_AD_ID;
                    }
                    return ReleaseAdIds.GDT_NATIVE_AD_ID;
                } 
                else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.TOUTIAO_NATIVE_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.TOUTIAO_NATIVE_AD_ID;
                    }
                    return ReleaseAdIds.TOUTIAO_NATIVE_AD_ID;
                }
                break;

            // 1002 and 1010 share one case label, so both return the same splash field per
            // platform and pool. Writing a splash ID through setAdId with type 1002 therefore also
            // changes what 1010 returns.
            case 1002:
            case 1010:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.BAIDU_SPLASH_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.BAIDU_SPLASH_AD_ID;
                    }
                    return ReleaseAdIds.BAIDU_SPLASH_AD_ID;
                } 
                else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.GDT_SPLASH_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.GDT_SPLASH_AD_ID;
                    }
                    return ReleaseAdIds.GDT_SPLASH_AD_ID;
                } 
                else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.TOUTIAO_SPLASH_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.TOUTIAO_SPLASH_AD_ID;
                    }
                    return ReleaseAdIds.TOUTIAO_SPLASH_AD_ID;
                }
                break;

            case 1003:
                // "bd", "tx" and "tt" are mapped for 1003, so any other platform breaks out
                // and returns null.
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.BAIDU_BANNER_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.BAIDU_BANNER_AD_ID;
                    }
                    return ReleaseAdIds.BAIDU_BANNER_AD_ID;
                } 
                else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.GDT_BANNER_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.GDT_BANNER_AD_ID;
                    }
                    return ReleaseAdIds.GDT_BANNER_AD_ID;
                }
                else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.TOUTIAO_BANNER_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.TOUTIAO_BANNER_AD_ID;
                    }
                    return ReleaseAdIds.TOUTIAO_BANNER_AD_ID;
                }
                break;

            // 1004 reads the *_BANNER_LOOP_STREAM_PIC_ID fields, which are separate from the
            // *_LONG_VIDEO_LOOP_STREAM_AD_ID fields that 1008/1009 read for "loop_stream_pic"; the
            // two are set independently.
            case 1004:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.BAIDU_BANNER_LOOP_STREAM_PIC_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.BAIDU_BANNER_LOOP_STREAM_PIC_ID;
                    }
                    return ReleaseAdIds.BAIDU_BANNER_LOOP_STREAM_PIC_ID;
                } 
                else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.GDT_BANNER_LOOP_STREAM_PIC_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.GDT_BANNER_LOOP_STREAM_PIC_ID;
                    }
                    return ReleaseAdIds.GDT_BANNER_LOOP_STREAM_PIC_ID;
                } 
                else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.TOUTIAO_BANNER_LOOP_STREAM_PIC_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.TOUTIAO_BANNER_LOOP_STREAM_PIC_ID;
                    }
                    return ReleaseAdIds.TOUTIAO_BANNER_LOOP_STREAM_PIC_ID;
                }
                break;

            // 1005 reads the plain *_BANNER_STREAM_AD_ID fields; the left and right variants
            // belong to 1012 and 1013 below.
            case 1005:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.BAIDU_BANNER_STREAM_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.BAIDU_BANNER_STREAM_AD_ID;
                    }
                    return ReleaseAdIds.BAIDU_BANNER_STREAM_AD_ID;
                } 
                else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.GDT_BANNER_STREAM_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.GDT_BANNER_STREAM_AD_ID;
                    }
                    return ReleaseAdIds.GDT_BANNER_STREAM_AD_ID;
                } 
                else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.TOUTIAO_BANNER_STREAM_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.TOUTIAO_BANNER_STREAM_AD_ID;
                    }
                    return ReleaseAdIds.TOUTIAO_BANNER_STREAM_AD_ID;
                }
                break;

            // News stream slots, resolved for all three platforms in the same debug, blank,
            // release order.
            case 1006:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.BAIDU_NEWS_STREAM_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.BAIDU_NEWS_STREAM_AD_ID;
                    }
                    return ReleaseAdIds.BAIDU_NEWS_STREAM_AD_ID;
                } 
                else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.GDT_NEWS_STREAM_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.GDT_NEWS_STREAM_AD_ID;
                    }
                    return ReleaseAdIds.GDT_NEWS_STREAM_AD_ID;
                } 
                else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.TOUTIAO_NEWS_STREAM_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.TOUTIAO_NEWS_STREAM_AD_ID;
                    }
                    return ReleaseAdIds.TOUTIAO_NEWS_STREAM_AD_ID;
                }
                break;

            // The 1007 fields are also what 1008/1009 return for subType "stream_pic", through the
            // recursive call below.
            case 1007:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.BAIDU_SHORT_VIDEO_START_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.BAIDU_SHORT_VIDEO_START_AD_ID;
                    }
                    return ReleaseAdIds.BAIDU_SHORT_VIDEO_START_AD_ID;
                } 
                else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.GDT_SHORT_VIDEO_START_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.GDT_SHORT_VIDEO_START_AD_ID;
                    }
                    return ReleaseAdIds.GDT_SHORT_VIDEO_START_AD_ID;
                } 
                else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.TOUTIAO_SHORT_VIDEO_START_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.TOUTIAO_SHORT_VIDEO_START_AD_ID;
                    }
                    return ReleaseAdIds.TOUTIAO_SHORT_VIDEO_START_AD_ID;
                }
                break;

            // Both types take the same path, so the slot depends only on platform and subType.
            // Example: getAdId("bd", 1008, "full_video") matches no Baidu subtype, reaches the
            // break, and returns null.
            case 1008:
            case 1009:
                // stream_pic 复用 1007 的广告位
                if ("stream_pic".equals(subType)) {
                    // This check runs before any platform test, so it applies to every platform.
                    // Passing null as subType is safe, because case 1007 never reads subType, and
                    // the recursion is only one level deep. Example: getAdId("tt", 1009,
                    // "stream_pic") returns the Toutiao 1007 short-video-start field of the active
                    // pool. When the platform is unknown, the 1007 case itself returns null.
                    return getAdId(platform, 1007, null);
                }
                
                // Toutiao has five subtypes here: full_video, reward_video, stream_video,
                // drawer_video and loop_stream_pic. Any other subType, null included, matches none
                // of the equals checks and falls through to the break.
                if ("tt".equals(platform)) {
                    if ("full_video".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            return DebugAdIds.TOUTIAO_FULL_SCREEN_VIDEO_AD_ID;
                        }
                        if (ChannelSelector.isBlankChannel()) {
                            return BlankAdIds.TOUTIAO_FULL_SCREEN_VIDEO_AD_ID;
                        }
                        return ReleaseAdIds.TOUTIAO_FULL_SCREEN_VIDEO_AD_ID;
                    } 
                    else if ("reward_video".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            return DebugAdIds.TOUTIAO_REWARD_VIDEO_AD_ID;
                        }
                        if (ChannelSelector.isBlankChannel()) {
                            return BlankAdIds.TOUTIAO_REWARD_VIDEO_AD_ID;
                        }
                        return ReleaseAdIds.TOUTIAO_REWARD_VIDEO_AD_ID;
                    } 
                    else if ("stream_video".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            return DebugAdIds.TOUTIAO_NATIVE_VIDEO_AD_ID;
                        }
                        if (ChannelSelector.isBlankChannel()) {
                            return BlankAdIds.TOUTIAO_NATIVE_VIDEO_AD_ID;
                        }
                        return ReleaseAdIds.TOUTIAO_NATIVE_VIDEO_AD_ID;
                    } 
                    else if ("drawer_video".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            return DebugAdIds.TOUTIAO_DRAWER_VIDEO_AD_ID;
                        }
                        if (ChannelSelector.isBlankChannel()) {
                            return BlankAdIds.TOUTIAO_DRAWER_VIDEO_AD_ID;
                        }
                        return ReleaseAdIds.TOUTIAO_DRAWER_VIDEO_AD_ID;
                    } 
                    else if ("loop_stream_pic".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            return DebugAdIds.TOUTIAO_LONG_VIDEO_LOOP_STREAM_AD_ID;
                        }
                        if (ChannelSelector.isBlankChannel()) {
                            return BlankAdIds.TOUTIAO_LONG_VIDEO_LOOP_STREAM_AD_ID;
                        }
                        return ReleaseAdIds.TOUTIAO_LONG_VIDEO_LOOP_STREAM_AD_ID;
                    }
                } 
                else if ("bd".equals(platform)) {
                    if ("loop_stream_pic".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            return DebugAdIds.BAIDU_LONG_VIDEO_LOOP_STREAM_AD_ID;
                        }
                        if (ChannelSelector.isBlankChannel()) {
                            return BlankAdIds.BAIDU_LONG_VIDEO_LOOP_STREAM_AD_ID;
                        }
                        return ReleaseAdIds.BAIDU_LONG_VIDEO_LOOP_STREAM_AD_ID;
                    }
                } 
                else if ("tx".equals(platform)) {
                    if ("loop_stream_pic".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            return DebugAdIds.GDT_LONG_VIDEO_LOOP_STREAM_AD_ID;
                        }
                        if (ChannelSelector.isBlankChannel()) {
                            return BlankAdIds.GDT_LONG_VIDEO_LOOP_STREAM_AD_ID;
                        }
                        return ReleaseAdIds.GDT_LONG_VIDEO_LOOP_STREAM_AD_ID;
                    }
                }
                // Reached when no subtype branch returned, which produces the method's final null.
                break;

            case 1011:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.BAIDU_POST_VIDEO_START_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.BAIDU_POST_VIDEO_START_AD_ID;
                    }
                    return ReleaseAdIds.BAIDU_POST_VIDEO_START_AD_ID;
                }
                else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.GDT_POST_VIDEO_START_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.GDT_POST_VIDEO_START_AD_ID;
                    }
                    return ReleaseAdIds.GDT_POST_VIDEO_START_AD_ID;
                }
                else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.TOUTIAO_POST_VIDEO_START_AD_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.TOUTIAO_POST_VIDEO_START_AD_ID;
                    }
                    return ReleaseAdIds.TOUTIAO_POST_VIDEO_START_AD_ID;
                }
                break;

            // Left-side banner stream slots; the Baidu field uses the BD_ prefix rather than
            // BAIDU_, and setAdId writes the same BD_ field.
            case 1012:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.BD_BANNER_STREAM_AD_LEFT_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.BD_BANNER_STREAM_AD_LEFT_ID;
                    }
                    return ReleaseAdIds.BD_BANNER_STREAM_AD_LEFT_ID;
                } 
                else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.GDT_BANNER_STREAM_AD_LEFT_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.GDT_BANNER_STREAM_AD_LEFT_ID;
                    }
                    return ReleaseAdIds.GDT_BANNER_STREAM_AD_LEFT_ID;
                }
                else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.TOUTIAO_BANNER_STREAM_AD_LEFT_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.TOUTIAO_BANNER_STREAM_AD_LEFT_ID;
                    }
                    return ReleaseAdIds.TOUTIAO_BANNER_STREAM_AD_LEFT_ID;
                }
                break;

            // Right-side counterpart of 1012, with the same platform coverage and the same BD_
            // naming for Baidu.
            case 1013:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.BD_BANNER_STREAM_AD_RIGHT_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.BD_BANNER_STREAM_AD_RIGHT_ID;
                    }
                    return ReleaseAdIds.BD_BANNER_STREAM_AD_RIGHT_ID;
                } 
                else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.GDT_BANNER_STREAM_AD_RIGHT_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.GDT_BANNER_STREAM_AD_RIGHT_ID;
                    }
                    return ReleaseAdIds.GDT_BANNER_STREAM_AD_RIGHT_ID;
                }
                else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        return DebugAdIds.TOUTIAO_BANNER_STREAM_AD_RIGHT_ID;
                    }
                    if (ChannelSelector.isBlankChannel()) {
                        return BlankAdIds.TOUTIAO_BANNER_STREAM_AD_RIGHT_ID;
                    }
                    return ReleaseAdIds.TOUTIAO_BANNER_STREAM_AD_RIGHT_ID;
                }
                break;
            // Any ad type outside 1001 to 1013, for example 1000 or 1014, ends here and returns
            // null.
            default:
                break;
        }
        // Single exit for every lookup that no case and platform branch answered, so callers have
        // to handle null.
        return null;
    }

    // 设置广告位ID，subType 用于区分 1008/1009 下的具体广告位
    public static void setAdId(String platform, int adType, String adId, String subType) {
        // Mirrors getAdId's type and platform structure but assigns instead of returning. Null or
        // unknown platforms, unknown types and unmatched subtypes write nothing and raise no
        // error. Exactly one pool field is written per matched call, chosen in debug, blank,
        // release order, so a getAdId call on the same channel sees the new value. Type 1002
        // writes the splash fields that getAdId returns for both 1002 and 1010.
        switch (adType) {
            // Each platform branch below picks one pool through an else-if chain, so a single
            // field changes even if both channel checks would pass.
            case 1001:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.BAIDU_NATIVE_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.BAIDU_NATIVE_AD_ID = adId;
                    } else {
                        ReleaseAdIds.BAIDU_NATIVE_AD_ID = adId;
                    }
                } else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.GDT_NATIVE_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.GDT_NATIVE_AD_ID = adId;
                    } else {
                        ReleaseAdIds.GDT_NATIVE_AD_ID = adId;
                    }
                }else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.TOUTIAO_NATIVE_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.TOUTIAO_NATIVE_AD_ID = adId;
                    } else {
                        ReleaseAdIds.TOUTIAO_NATIVE_AD_ID = adId;
                    }
                }
                break;

            case 1002:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.BAIDU_SPLASH_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.BAIDU_SPLASH_AD_ID = adId;
                    } else {
                        ReleaseAdIds.BAIDU_SPLASH_AD_ID = adId;
                    }
                } else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.GDT_SPLASH_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.GDT_SPLASH_AD_ID = adId;
                    } else {
                        ReleaseAdIds.GDT_SPLASH_AD_ID = adId;
                    }
                } else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.TOUTIAO_SPLASH_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.TOUTIAO_SPLASH_AD_ID = adId;
                    } else {
                        ReleaseAdIds.TOUTIAO_SPLASH_AD_ID = adId;
                    }
                }
                break;

            case 1003:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.BAIDU_BANNER_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.BAIDU_BANNER_AD_ID = adId;
                    } else {
                        ReleaseAdIds.BAIDU_BANNER_AD_ID = adId;
                    }
                } else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.GDT_BANNER_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.GDT_BANNER_AD_ID = adId;
                    } else {
                        ReleaseAdIds.GDT_BANNER_AD_ID = adId;
                    }
                } else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.TOUTIAO_BANNER_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.TOUTIAO_BANNER_AD_ID = adId;
                    } else {
                        ReleaseAdIds.TOUTIAO_BANNER_AD_ID = adId;
                    }
                }
                break;

            // Writes the banner loop stream picture fields that getAdId reads for 1004, not the
            // long video loop fields used by 1008/1009.
            case 1004:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.BAIDU_BANNER_LOOP_STREAM_PIC_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.BAIDU_BANNER_LOOP_STREAM_PIC_ID = adId;
                    } else {
                        ReleaseAdIds.BAIDU_BANNER_LOOP_STREAM_PIC_ID = adId;
                    }
                } else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.GDT_BANNER_LOOP_STREAM_PIC_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.GDT_BANNER_LOOP_STREAM_PIC_ID = adId;
                    } else {
                        ReleaseAdIds.GDT_BANNER_LOOP_STREAM_PIC_ID = adId;
                    }
                } else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.TOUTIAO_BANNER_LOOP_STREAM_PIC_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.TOUTIAO_BANNER_LOOP_STREAM_PIC_ID = adId;
                    } else {
                        ReleaseAdIds.TOUTIAO_BANNER_LOOP_STREAM_PIC_ID = adId;
                    }
                }
                break;

            case 1005:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.BAIDU_BANNER_STREAM_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.BAIDU_BANNER_STREAM_AD_ID = adId;
                    } else {
                        ReleaseAdIds.BAIDU_BANNER_STREAM_AD_ID = adId;
                    }
                } else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.GDT_BANNER_STREAM_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.GDT_BANNER_STREAM_AD_ID = adId;
                    } else {
                        ReleaseAdIds.GDT_BANNER_STREAM_AD_ID = adId;
                    }
                } else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.TOUTIAO_BANNER_STREAM_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.TOUTIAO_BANNER_STREAM_AD_ID = adId;
                    } else {
                        ReleaseAdIds.TOUTIAO_BANNER_STREAM_AD_ID = adId;
                    }
                }
                break;

            case 1006:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.BAIDU_NEWS_STREAM_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.BAIDU_NEWS_STREAM_AD_ID = adId;
                    } else {
                        ReleaseAdIds.BAIDU_NEWS_STREAM_AD_ID = adId;
                    }
                } else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.GDT_NEWS_STREAM_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.GDT_NEWS_STREAM_AD_ID = adId;
                    } else {
                        ReleaseAdIds.GDT_NEWS_STREAM_AD_ID = adId;
                    }
                } else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.TOUTIAO_NEWS_STREAM_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.TOUTIAO_NEWS_STREAM_AD_ID = adId;
                    } else {
                        ReleaseAdIds.TOUTIAO_NEWS_STREAM_AD_ID = adId;
                    }
                }
                break;

            case 1007:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.BAIDU_SHORT_VIDEO_START_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.BAIDU_SHORT_VIDEO_START_AD_ID = adId;
                    } else {
                        ReleaseAdIds.BAIDU_SHORT_VIDEO_START_AD_ID = adId;
                    }
                } else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.GDT_SHORT_VIDEO_START_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.GDT_SHORT_VIDEO_START_AD_ID = adId;
                    } else {
                        ReleaseAdIds.GDT_SHORT_VIDEO_START_AD_ID = adId;
                    }
                } else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.TOUTIAO_SHORT_VIDEO_START_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.TOUTIAO_SHORT_VIDEO_START_AD_ID = adId;
                    } else {
                        ReleaseAdIds.TOUTIAO_SHORT_VIDEO_START_AD_ID = adId;
                    }
                }
                break;

            // Only subtypes are tested here, with no "stream_pic" branch; the field that getAdId
            // returns for "stream_pic" is the 1007 short-video-start field, which is written with
            // adType 1007. The order of the subtype checks differs from getAdId, but each subtype
            // maps to the same field in both methods.
            case 1008:
            case 1009:
                if ("tt".equals(platform)) {
                    if ("full_video".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            DebugAdIds.TOUTIAO_FULL_SCREEN_VIDEO_AD_ID = adId;
                        } else if (ChannelSelector.isBlankChannel()) {
                            BlankAdIds.TOUTIAO_FULL_SCREEN_VIDEO_AD_ID = adId;
                        } else {
                            ReleaseAdIds.TOUTIAO_FULL_SCREEN_VIDEO_AD_ID = adId;
                        }
                    } else if ("reward_video".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            DebugAdIds.TOUTIAO_REWARD_VIDEO_AD_ID = adId;
                        } else if (ChannelSelector.isBlankChannel()) {
                            BlankAdIds.TOUTIAO_REWARD_VIDEO_AD_ID = adId;
                        } else {
                            ReleaseAdIds.TOUTIAO_REWARD_VIDEO_AD_ID = adId;
                        }
                    } else if ("loop_stream_pic".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            DebugAdIds.TOUTIAO_LONG_VIDEO_LOOP_STREAM_AD_ID = adId;
                        } else if (ChannelSelector.isBlankChannel()) {
                            BlankAdIds.TOUTIAO_LONG_VIDEO_LOOP_STREAM_AD_ID = adId;
                        } else {
                            ReleaseAdIds.TOUTIAO_LONG_VIDEO_LOOP_STREAM_AD_ID = adId;
                        }
                    } else if ("stream_video".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            DebugAdIds.TOUTIAO_NATIVE_VIDEO_AD_ID = adId;
                        } else if (ChannelSelector.isBlankChannel()) {
                            BlankAdIds.TOUTIAO_NATIVE_VIDEO_AD_ID = adId;
                        } else {
                            ReleaseAdIds.TOUTIAO_NATIVE_VIDEO_AD_ID = adId;
                        }
                    } else if ("drawer_video".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            DebugAdIds.TOUTIAO_DRAWER_VIDEO_AD_ID = adId;
                        } else if (ChannelSelector.isBlankChannel()) {
                            BlankAdIds.TOUTIAO_DRAWER_VIDEO_AD_ID = adId;
                        } else {
                            ReleaseAdIds.TOUTIAO_DRAWER_VIDEO_AD_ID = adId;
                        }
                    }
                }else if ("bd".equals(platform)) {
                    if ("loop_stream_pic".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            DebugAdIds.BAIDU_LONG_VIDEO_LOOP_STREAM_AD_ID = adId;
                        } else if (ChannelSelector.isBlankChannel()) {
                            BlankAdIds.BAIDU_LONG_VIDEO_LOOP_STREAM_AD_ID = adId;
                        } else {
                            ReleaseAdIds.BAIDU_LONG_VIDEO_LOOP_STREAM_AD_ID = adId;
                        }
                    }
                } else if ("tx".equals(platform)) {
                    if ("loop_stream_pic".equals(subType)) {
                        if (ChannelSelector.isDebugChannel()) {
                            DebugAdIds.GDT_LONG_VIDEO_LOOP_STREAM_AD_ID = adId;
                        } else if (ChannelSelector.isBlankChannel()) {
                            BlankAdIds.GDT_LONG_VIDEO_LOOP_STREAM_AD_ID = adId;
                        } else {
                            ReleaseAdIds.GDT_LONG_VIDEO_LOOP_STREAM_AD_ID = adId;
                        }
                    }
                }
                break;

            // Post video start slots for all three platforms; these fields are read only by
            // getAdId type 1011.
            case 1011:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.BAIDU_POST_VIDEO_START_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.BAIDU_POST_VIDEO_START_AD_ID = adId;
                    } else {
                        ReleaseAdIds.BAIDU_POST_VIDEO_START_AD_ID = adId;
                    }
                } else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.GDT_POST_VIDEO_START_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.GDT_POST_VIDEO_START_AD_ID = adId;
                    } else {
                        ReleaseAdIds.GDT_POST_VIDEO_START_AD_ID = adId;
                    }
                } else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.TOUTIAO_POST_VIDEO_START_AD_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.TOUTIAO_POST_VIDEO_START_AD_ID = adId;
                    } else {
                        ReleaseAdIds.TOUTIAO_POST_VIDEO_START_AD_ID = adId;
                    }
                }
                break;

            // Writes the left banner stream fields, using the BD_ prefix for Baidu, that getAdId
            // reads for 1012.
            case 1012:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.BD_BANNER_STREAM_AD_LEFT_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.BD_BANNER_STREAM_AD_LEFT_ID = adId;
                    } else {
                        ReleaseAdIds.BD_BANNER_STREAM_AD_LEFT_ID = adId;
                    }
                } else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.GDT_BANNER_STREAM_AD_LEFT_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.GDT_BANNER_STREAM_AD_LEFT_ID = adId;
                    } else {
                        ReleaseAdIds.GDT_BANNER_STREAM_AD_LEFT_ID = adId;
                    }
                } else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.TOUTIAO_BANNER_STREAM_AD_LEFT_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.TOUTIAO_BANNER_STREAM_AD_LEFT_ID = adId;
                    } else {
                        ReleaseAdIds.TOUTIAO_BANNER_STREAM_AD_LEFT_ID = adId;
                    }
                }
                break;

            // Writes the right-side fields that getAdId reads for 1013; there is no default
            // branch, so other types leave every pool unchanged.
            case 1013:
                if ("bd".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.BD_BANNER_STREAM_AD_RIGHT_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.BD_BANNER_STREAM_AD_RIGHT_ID = adId;
                    } else {
                        ReleaseAdIds.BD_BANNER_STREAM_AD_RIGHT_ID = adId;
                    }
                } else if ("tx".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.GDT_BANNER_STREAM_AD_RIGHT_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.GDT_BANNER_STREAM_AD_RIGHT_ID = adId;
                    } else {
                        ReleaseAdIds.GDT_BANNER_STREAM_AD_RIGHT_ID = adId;
                    }
                } else if ("tt".equals(platform)) {
                    if (ChannelSelector.isDebugChannel()) {
                        DebugAdIds.TOUTIAO_BANNER_STREAM_AD_RIGHT_ID = adId;
                    } else if (ChannelSelector.isBlankChannel()) {
                        BlankAdIds.TOUTIAO_BANNER_STREAM_AD_RIGHT_ID = adId;
                    } else {
                        ReleaseAdIds.TOUTIAO_BANNER_STREAM_AD_RIGHT_ID = adId;
                    }
                }
                break;
        }
    }

    /**
     * 广告ID池 - 既非 isDebugChannel() 也非 isBlankChannel() 时使用
     */
    public static class ReleaseAdIds {
        // 百度广告ID
        public static String BAIDU_SPLASH_AD_ID = "YOUR_BAIDU_SPLASH_AD_ID";
        /**
         * Every field in this pool is public, static and non-final, so setAdId, setAppId or any
         * other code can overwrite it, and the value lasts as long as the class stays loaded in
         * the process.
         */
        public static String BAIDU_BANNER_AD_ID = "YOUR_BAIDU_BANNER_AD_ID";
        public static String BAIDU_NATIVE_AD_ID = "YOUR_BAIDU_NATIVE_AD_ID";
        /**
         * Read by getAppId("bd") and getBaiduAppId and written by setAppId("bd", ...) on the
         * release channel; getAdId never returns it.
         */
        public static String BAIDU_APP_ID = "YOUR_BAIDU_APP_ID";
        /**
         * Returned for type 1006 with platform "bd".
         */
        public static String BAIDU_NEWS_STREAM_AD_ID = "YOUR_BAIDU_NEWS_STREAM_AD_ID";  
        
        public static String BAIDU_VIDEO_VIDEO_AD = "YOUR_BAIDU_VIDEO_VIDEO_AD";

        /**
         * Field for type 1004 on Baidu, distinct from BAIDU_LONG_VIDEO_LOOP_STREAM_AD_ID below.
         */
        public static String BAIDU_BANNER_LOOP_STREAM_PIC_ID = "YOUR_BAIDU_BANNER_LOOP_STREAM_PIC_ID";
        public static String BAIDU_BANNER_STREAM_AD_ID = "YOUR_BAIDU_BANNER_STREAM_AD_ID";

        /**
         * Returned for type 1007 and also for 1008/1009 with subType "stream_pic" when the
         * platform is "bd".
         */
        public static String BAIDU_SHORT_VIDEO_START_AD_ID = "YOUR_BAIDU_SHORT_VIDEO_START_AD_ID";

        /**
         * Read only under types 1008/1009 with subType "loop_stream_pic".
         */
        public static String BAIDU_LONG_VIDEO_LOOP_STREAM_AD_ID = "YOUR_BAIDU_LONG_VIDEO_LOOP_STREAM_AD_ID";
        
        /**
         * Left and right Baidu banner stream fields for types 1012 and 1013; the BD_ prefix is
         * used in both getAdId and setAdId.
         */
        public static String BD_BANNER_STREAM_AD_LEFT_ID = "YOUR_BD_BANNER_STREAM_AD_LEFT_ID";
        public static String BD_BANNER_STREAM_AD_RIGHT_ID = "YOUR_BD_BANNER_STREAM_AD_RIGHT_ID";
        /**
         * Returned for type 1011 on Baidu.
         */
        public static String BAIDU_POST_VIDEO_START_AD_ID = "YOUR_BAIDU_POST_VIDEO_START_AD_ID";

        // 广点通广告ID
        public static String GDT_APP_ID = "YOUR_GDT_APP_ID";
        /**
         * Shared by types 1002 and 1010 for platform "tx".
         */
        public static String GDT_SPLASH_AD_ID = "YOUR_GDT_SPLASH_AD_ID";
        public static String GDT_BANNER_AD_ID = "YOUR_GDT_BANNER_AD_ID";
        public static String GDT_NATIVE_AD_ID = "YOUR_GDT_NATIVE_AD_ID";
        public static String GDT_NEWS_STREAM_AD_ID = "YOUR_GDT_NEWS_STREAM_AD_ID";

        /**
         * Read for type 1004 on "tx"; the 1008/1009 loop_stream_pic slot is
         * GDT_LONG_VIDEO_LOOP_STREAM_AD_ID instead.
         */
        public static String GDT_BANNER_LOOP_STREAM_PIC_ID = "YOUR_GDT_BANNER_LOOP_STREAM_PIC_ID";
        public static String GDT_BANNER_STREAM_AD_ID = "YOUR_GDT_BANNER_STREAM_AD_ID";

        /**
         * Also returned for "tx" under 1008/1009 when subType is "stream_pic", through getAdId's
         * redirect to 1007.
         */
        public static String GDT_SHORT_VIDEO_START_AD_ID = "YOUR_GDT_SHORT_VIDEO_START_AD_ID";

        /**
         * Left and right GDT banner stream fields, read for 1012 and 1013 respectively.
         */
        public static String GDT_BANNER_STREAM_AD_LEFT_ID = "YOUR_GDT_BANNER_STREAM_AD_LEFT_ID";
        public static String GDT_BANNER_STREAM_AD_RIGHT_ID = "YOUR_GDT_BANNER_STREAM_AD_RIGHT_ID";

        public static String GDT_LONG_VIDEO_LOOP_STREAM_AD_ID = "YOUR_GDT_LONG_VIDEO_LOOP_STREAM_AD_ID";

        /**
         * Returned for type 1011 when the platform is "tx".
         */
        public static String GDT_POST_VIDEO_START_AD_ID = "YOUR_GDT_POST_VIDEO_START_AD_ID";
        
        // 今日头条广告ID
        public static String TOUTIAO_APP_ID = "YOUR_TOUTIAO_APP_ID";
        /**
         * Shared by types 1002 and 1010 for platform "tt".
         */
        public static String TOUTIAO_SPLASH_AD_ID = "YOUR_TOUTIAO_SPLASH_AD_ID";
        public static String TOUTIAO_BANNER_AD_ID = "YOUR_TOUTIAO_BANNER_AD_ID";
        public static String TOUTIAO_NATIVE_AD_ID = "YOUR_TOUTIAO_NATIVE_AD_ID";
        /**
         * Returned for type 1006 with platform "tt".
         */
        public static String TOUTIAO_NEWS_STREAM_AD_ID = "YOUR_TOUTIAO_NEWS_STREAM_AD_ID";  


        public static String TOUTIAO_BANNER_LOOP_STREAM_PIC_ID = "YOUR_TOUTIAO_BANNER_LOOP_STREAM_PIC_ID";
        public static String TOUTIAO_BANNER_STREAM_AD_ID = "YOUR_TOUTIAO_BANNER_STREAM_AD_ID";

        /**
         * Returned for "tt" under type 1007 and under 1008/1009 with subType "stream_pic".
         */
        public static String TOUTIAO_SHORT_VIDEO_START_AD_ID = "YOUR_TOUTIAO_SHORT_VIDEO_START_AD_ID";

        public static String TOUTIAO_BANNER_STREAM_AD_LEFT_ID = "YOUR_TOUTIAO_BANNER_STREAM_AD_LEFT_ID";
        public static String TOUTIAO_BANNER_STREAM_AD_RIGHT_ID = "YOUR_TOUTIAO_BANNER_STREAM_AD_RIGHT_ID";


        /**
         * Toutiao field for 1008/1009 with subType "loop_stream_pic", separate from
         * TOUTIAO_BANNER_LOOP_STREAM_PIC_ID used by 1004.
         */
        public static String TOUTIAO_LONG_VIDEO_LOOP_STREAM_AD_ID = "YOUR_TOUTIAO_LONG_VIDEO_LOOP_STREAM_AD_ID";

        /**
         * Returned for type 1011 when the platform is "tt".
         */
        public static String TOUTIAO_POST_VIDEO_START_AD_ID = "YOUR_TOUTIAO_POST_VIDEO_START_AD_ID";

        // 今日头条-抽屉视频广告
        public static String TOUTIAO_DRAWER_VIDEO_AD_ID = "YOUR_TOUTIAO_DRAWER_VIDEO_AD_ID";
        
        // 今日头条-全屏视频
        public static String TOUTIAO_FULL_SCREEN_VIDEO_AD_ID = "YOUR_TOUTIAO_FULL_SCREEN_VIDEO_AD_ID";

        /**
         * The reward_video and stream_video subtypes of 1008/1009 exist only for "tt"; no Baidu or
         * GDT field corresponds to them.
         */
        public static String TOUTIAO_REWARD_VIDEO_AD_ID = "YOUR_TOUTIAO_REWARD_VIDEO_AD_ID";
        /**
         * Field for subType "stream_video" under 1008/1009, which is distinct from
         * TOUTIAO_NATIVE_AD_ID used by type 1001.
         */
        public static String TOUTIAO_NATIVE_VIDEO_AD_ID = "YOUR_TOUTIAO_NATIVE_VIDEO_AD_ID";


    }
    /**
     * 广告ID池 - isDebugChannel() 时使用
     */
    public static class DebugAdIds {

        // 百度广告ID
        public static String BAIDU_SPLASH_AD_ID = "YOUR_DEBUG_BAIDU_SPLASH_AD_ID";
        /**
         * This pool is selected whenever ChannelSelector.isDebugChannel() is true, before
         * isBlankChannel() is checked, so its values shadow the blank pool even on a channel that
         * also reports blank.
         */
        public static String BAIDU_BANNER_AD_ID = "YOUR_DEBUG_BAIDU_BANNER_AD_ID";
        public static String BAIDU_NATIVE_AD_ID = "YOUR_DEBUG_BAIDU_NATIVE_AD_ID";
        /**
         * Debug-channel Baidu app ID; getAppId("bd") and setAppId("bd", ...) use it while
         * isDebugChannel() is true.
         */
        public static String BAIDU_APP_ID = "YOUR_DEBUG_BAIDU_APP_ID";
        public static String BAIDU_NEWS_STREAM_AD_ID = "YOUR_DEBUG_BAIDU_NEWS_STREAM_AD_ID";
        
        public static String BAIDU_VIDEO_VIDEO_AD = "YOUR_DEBUG_BAIDU_VIDEO_VIDEO_AD";
        
        public static String BAIDU_BANNER_LOOP_STREAM_PIC_ID = "YOUR_DEBUG_BAIDU_BANNER_LOOP_STREAM_PIC_ID";
        public static String BAIDU_BANNER_STREAM_AD_ID = "YOUR_DEBUG_BAIDU_BANNER_STREAM_AD_ID";
        public static String BAIDU_SHORT_VIDEO_START_AD_ID = "YOUR_DEBUG_BAIDU_SHORT_VIDEO_START_AD_ID";
        /**
         * Read only for 1008/1009 with subType "loop_stream_pic" on "bd" while the debug channel
         * is active.
         */
        public static String BAIDU_LONG_VIDEO_LOOP_STREAM_AD_ID = "YOUR_DEBUG_BAIDU_LONG_VIDEO_LOOP_STREAM_AD_ID";

        /**
         * Debug-channel fields for Baidu types 1012 and 1013.
         */
        public static String BD_BANNER_STREAM_AD_LEFT_ID = "YOUR_DEBUG_BD_BANNER_STREAM_AD_LEFT_ID";
        public static String BD_BANNER_STREAM_AD_RIGHT_ID = "YOUR_DEBUG_BD_BANNER_STREAM_AD_RIGHT_ID";
        public static String BAIDU_POST_VIDEO_START_AD_ID = "YOUR_DEBUG_BAIDU_POST_VIDEO_START_AD_ID";

        // 广点通广告ID
        public static String GDT_APP_ID = "YOUR_DEBUG_GDT_APP_ID";
        /**
         * Debug-channel GDT splash field, returned for both 1002 and 1010.
         */
        public static String GDT_SPLASH_AD_ID = "YOUR_DEBUG_GDT_SPLASH_AD_ID";
        public static String GDT_BANNER_AD_ID = "YOUR_DEBUG_GDT_BANNER_AD_ID";
        public static String GDT_NATIVE_AD_ID = "YOUR_DEBUG_GDT_NATIVE_AD_ID";
        
        /**
         * Debug-channel field for type 1004 on "tx", kept apart from
         * GDT_LONG_VIDEO_LOOP_STREAM_AD_ID.
         */
        public static String GDT_BANNER_LOOP_STREAM_PIC_ID = "YOUR_DEBUG_GDT_BANNER_LOOP_STREAM_PIC_ID";
        public static String GDT_NEWS_STREAM_AD_ID = "YOUR_DEBUG_GDT_NEWS_STREAM_AD_ID";

        public static String GDT_BANNER_STREAM_AD_ID = "YOUR_DEBUG_GDT_BANNER_STREAM_AD_ID";

        /**
         * Debug-channel field returned for 1007 on "tx", and for 1008/1009 "stream_pic" through
         * the redirect.
         */
        public static String GDT_SHORT_VIDEO_START_AD_ID = "YOUR_DEBUG_GDT_SHORT_VIDEO_START_AD_ID";

        public static String GDT_BANNER_STREAM_AD_LEFT_ID = "YOUR_DEBUG_GDT_BANNER_STREAM_AD_LEFT_ID";
        public static String GDT_BANNER_STREAM_AD_RIGHT_ID = "YOUR_DEBUG_GDT_BANNER_STREAM_AD_RIGHT_ID";

        public static String GDT_LONG_VIDEO_LOOP_STREAM_AD_ID = "YOUR_DEBUG_GDT_LONG_VIDEO_LOOP_STREAM_AD_ID";

        public static String GDT_POST_VIDEO_START_AD_ID = "YOUR_DEBUG_GDT_POST_VIDEO_START_AD_ID";

        
        // 今日头条广告ID
        public static String TOUTIAO_APP_ID = "YOUR_DEBUG_TOUTIAO_APP_ID";
        /**
         * Debug-channel field for type 1006 with platform "tt".
         */
        public static String TOUTIAO_NEWS_STREAM_AD_ID = "YOUR_DEBUG_TOUTIAO_NEWS_STREAM_AD_ID";

        public static String TOUTIAO_SPLASH_AD_ID = "YOUR_DEBUG_TOUTIAO_SPLASH_AD_ID";
        public static String TOUTIAO_NATIVE_AD_ID = "YOUR_DEBUG_TOUTIAO_NATIVE_AD_ID";

        public static String TOUTIAO_BANNER_LOOP_STREAM_PIC_ID = "YOUR_DEBUG_TOUTIAO_BANNER_LOOP_STREAM_PIC_ID";
        public static String TOUTIAO_BANNER_STREAM_AD_ID = "YOUR_DEBUG_TOUTIAO_BANNER_STREAM_AD_ID";

        public static String TOUTIAO_SHORT_VIDEO_START_AD_ID = "YOUR_DEBUG_TOUTIAO_SHORT_VIDEO_START_AD_ID";

        /**
         * Debug-channel Toutiao banner field for type 1003; the left and right fields below serve
         * 1012 and 1013.
         */
        public static String TOUTIAO_BANNER_AD_ID = "YOUR_DEBUG_TOUTIAO_BANNER_AD_ID";
        public static String TOUTIAO_BANNER_STREAM_AD_LEFT_ID = "YOUR_DEBUG_TOUTIAO_BANNER_STREAM_AD_LEFT_ID";
        public static String TOUTIAO_BANNER_STREAM_AD_RIGHT_ID = "YOUR_DEBUG_TOUTIAO_BANNER_STREAM_AD_RIGHT_ID";

        /**
         * Debug-channel Toutiao field for 1008/1009 "loop_stream_pic".
         */
        public static String TOUTIAO_LONG_VIDEO_LOOP_STREAM_AD_ID = "YOUR_DEBUG_TOUTIAO_LONG_VIDEO_LOOP_STREAM_AD_ID";

        public static String TOUTIAO_POST_VIDEO_START_AD_ID = "YOUR_DEBUG_TOUTIAO_POST_VIDEO_START_AD_ID";

        // 今日头条-全屏视频
        public static String TOUTIAO_FULL_SCREEN_VIDEO_AD_ID = "YOUR_DEBUG_TOUTIAO_FULL_SCREEN_VIDEO_AD_ID";
        /**
         * Debug-channel fields for the "reward_video" and "stream_video" subtypes of 1008/1009,
         * which only "tt" resolves.
         */
        public static String TOUTIAO_REWARD_VIDEO_AD_ID = "YOUR_DEBUG_TOUTIAO_REWARD_VIDEO_AD_ID";
        public static String TOUTIAO_NATIVE_VIDEO_AD_ID = "YOUR_DEBUG_TOUTIAO_NATIVE_VIDEO_AD_ID";


        // 今日头条-抽屉视频广告
        public static String TOUTIAO_DRAWER_VIDEO_AD_ID = "";

    }
    /**
     * 广告ID池 - isBlankChannel() 时使用，默认全部为空
     */
    public static class BlankAdIds {
        // 百度广告ID
        public static String BAIDU_SPLASH_AD_ID = "";
        /**
         * This pool is used only when isDebugChannel() is false and isBlankChannel() is true; its
         * fields change only through the setters or direct assignment.
         */
        public static String BAIDU_BANNER_AD_ID = "";
        public static String BAIDU_NATIVE_AD_ID = "";
        /**
         * Blank-channel Baidu app ID, read by getAppId("bd") and written by setAppId("bd", ...)
         * under that channel.
         */
        public static String BAIDU_APP_ID = "";
        public static String BAIDU_NEWS_STREAM_AD_ID = "";
        
        public static String BAIDU_VIDEO_VIDEO_AD = "";
        
        public static String BAIDU_BANNER_LOOP_STREAM_PIC_ID = "";
        public static String BAIDU_BANNER_STREAM_AD_ID = "";
        public static String BAIDU_SHORT_VIDEO_START_AD_ID = "";
        /**
         * Blank-channel field for 1008/1009 "loop_stream_pic" on Baidu.
         */
        public static String BAIDU_LONG_VIDEO_LOOP_STREAM_AD_ID = "";

        public static String BD_BANNER_STREAM_AD_LEFT_ID = "";
        public static String BD_BANNER_STREAM_AD_RIGHT_ID = "";
        public static String BAIDU_POST_VIDEO_START_AD_ID = "";

        // 广点通广告ID
        public static String GDT_APP_ID = "";
        /**
         * Blank-channel GDT splash field, shared by types 1002 and 1010.
         */
        public static String GDT_SPLASH_AD_ID = "";
        public static String GDT_BANNER_AD_ID = "";
        public static String GDT_NATIVE_AD_ID = "";
        public static String GDT_NEWS_STREAM_AD_ID = "";
        
        public static String GDT_BANNER_LOOP_STREAM_PIC_ID = "";


        public static String GDT_BANNER_STREAM_AD_ID = "";
        /**
         * Blank-channel field returned for 1007 on "tx" and for the "stream_pic" redirect under
         * 1008/1009.
         */
        public static String GDT_SHORT_VIDEO_START_AD_ID = "";


        public static String GDT_BANNER_STREAM_AD_LEFT_ID = "";
        public static String GDT_BANNER_STREAM_AD_RIGHT_ID = "";

 
        public static String GDT_LONG_VIDEO_LOOP_STREAM_AD_ID = "";

        public static String GDT_POST_VIDEO_START_AD_ID = "";

        
        // 今日头条广告ID
        public static String TOUTIAO_APP_ID = "";
        /**
         * Blank-channel field for type 1006 on "tt".
         */
        public static String TOUTIAO_NEWS_STREAM_AD_ID = "";


        public static String TOUTIAO_SPLASH_AD_ID = "";
        public static String TOUTIAO_BANNER_AD_ID = "";
        public static String TOUTIAO_NATIVE_AD_ID = "";
        public static String TOUTIAO_BANNER_LOOP_STREAM_PIC_ID = "";
        public static String TOUTIAO_BANNER_STREAM_AD_ID = "";
        /**
         * Blank-channel Toutiao field for 1007, also reached through the "stream_pic" redirect.
         */
        public static String TOUTIAO_SHORT_VIDEO_START_AD_ID = "";

        public static String TOUTIAO_LONG_VIDEO_LOOP_STREAM_AD_ID = "";

        public static String TOUTIAO_BANNER_STREAM_AD_LEFT_ID = "";
        public static String TOUTIAO_BANNER_STREAM_AD_RIGHT_ID = "";

        /**
         * Blank-channel field for type 1011 on "tt".
         */
        public static String TOUTIAO_POST_VIDEO_START_AD_ID = "";

        /**
         * Blank-channel field for 1008/1009 with subType "full_video", written by setAdId under
         * the same subtype.
         */
        public static String TOUTIAO_FULL_SCREEN_VIDEO_AD_ID = "";

        public static String TOUTIAO_REWARD_VIDEO_AD_ID = "";
        /**
         * Blank-channel field for the "stream_video" subtype, separate from TOUTIAO_NATIVE_AD_ID
         * used by type 1001.
         */
        public static String TOUTIAO_NATIVE_VIDEO_AD_ID = "";


        // 今日头条-抽屉视频广告
        public static String TOUTIAO_DRAWER_VIDEO_AD_ID = "";
    }

}
