/*
 * Holds the ad-slot and app identifiers used by the ad code as mutable static strings, keyed by
 * the network tags "bd", "tx" and "tt" and by AdUnitName. getAppId/setAppId and getAdId/setAdId
 * read and write the same AdIdConfig fields, so a value stored by a setter is what every later
 * getter call in the process returns. The multi-entry list strings are kept as raw text for other
 * code to parse. getProductId and getAdVersion take their values from the current ad and config
 * state rather than from these fields.
 */
package com.melnodex.oldboy.data.global;

import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.data.mgr.ConfigMgr;

public class AdIds {
    /**
     * Every field is public, static and non-final, so a write through the setters below, or a
     * direct assignment, is seen by all later readers in the process.
     */
    public static class AdIdConfig {
        public static String BAIDU_APP_ID = "YOUR_BAIDU_APP_ID";
        /**
         * These per-network single IDs have one field per network and ad unit, and getAdId and
         * setAdId map an AdUnitName plus a network tag onto exactly these fields.
         */
        public static String BAIDU_SPLASH_AD_ID = "6410315";
        /**
         * getAdId returns an empty field as an empty string, which differs from the null it
         * returns for an unmatched network tag or unit.
         */
        public static String BAIDU_PORTRAIT_BANNER_STREAM_AD_ID = "";
        public static String BAIDU_LAUNCH_INTERSTITIAL_AD_ID = "";
        public static String BAIDU_FOREGROUND_INTERSTITIAL_AD_ID = "";
        public static String BAIDU_TAB_INTERSTITIAL_AD_ID = "";

        public static String GDT_APP_ID = "YOUR_GDT_APP_ID";
        public static String GDT_SPLASH_AD_ID = "2090563606145804";
        public static String GDT_PORTRAIT_BANNER_STREAM_AD_ID = "";
        public static String GDT_LAUNCH_INTERSTITIAL_AD_ID = "";
        public static String GDT_FOREGROUND_INTERSTITIAL_AD_ID = "";
        public static String GDT_TAB_INTERSTITIAL_AD_ID = "";

        public static String TOUTIAO_APP_ID = "YOUR_TOUTIAO_APP_ID";
        public static String TOUTIAO_SPLASH_AD_ID = "810228722";
        public static String TOUTIAO_PORTRAIT_BANNER_STREAM_AD_ID = "945990815";
        public static String TOUTIAO_LAUNCH_INTERSTITIAL_AD_ID = "946365861";
        public static String TOUTIAO_FOREGROUND_INTERSTITIAL_AD_ID = "946365880";
        public static String TOUTIAO_TAB_INTERSTITIAL_AD_ID = "946365870";


        /**
         * Each list string is bracketed text with one double-quoted, pipe-separated entry per line
         * and a trailing comma after the last entry. Entries here have five or six fields, and
         * nothing in this class parses them, so the layout is set by whatever code reads them.
         */
        public static String TAB_INTERSTITIAL_AD_IDS = "["
                + "\n    \"tt|1|946365870|0|N|0\","
                + "\n]";

        public static String POST_PLAY_AD_IDS = "["
                + "\n    \"bd|1|6853303|1|1\","
                + "\n    \"tt|2|944569775|1|1\","
                + "\n]";

        public static String LONG_VIDEO_START_STREAM_IDS = "["
                + "\n    \"tt|1|910228004|1|1\","
                + "\n]";

        public static String LONG_VIDEO_START_STREAM_VIDEO_IDS = "["
                + "\n    \"tt|1|910228958|1|1\","
                + "\n]";

        public static String LONG_VIDEO_START_LOOP_STREAM_IDS = "["
                + "\n    \"tt|1|910228462|1|1\","
                + "\n]";

        public static String LONG_VIDEO_START_TIEPIAN_IDS = "["
                + "\n    \"tt|1|945976114|1|1\","
                + "\n]";

        public static String PORTRAIT_VIDEO_START_STREAM_IDS = "["
                + "\n    \"tt|1|910228462|1|1\","
                + "\n]";

        public static String PORTRAIT_VIDEO_START_STREAM_VIDEO_IDS = "["
                + "\n    \"tt|1|945990791|1|1\","
                + "\n]";

        /**
         * This entry has six pipe-separated fields, while the other stream and tiepian entries
         * have five.
         */
        public static String PORTRAIT_VIDEO_START_TIEPIAN_IDS = "["
                + "\n    \"tt|1|945976114|1|1|1\","
                + "\n]";

        public static String PORTRAIT_VIDEO_START_TIEPIAN_IDS2 = "["
                + "\n    \"tt|1|945990791|1|1\","
                + "\n]";

        public static String  PORTRAIT_VIDEO_START_LOOP_STREAM_IDS = "["
                + "\n    \"tt|1|910228462|1|1\","
                + "\n]";

        public static String VIDEO_INSERT_STREAM_IDS = "["
                + "\n    \"tt|1|910228004|1|1\","
                + "\n]";

        public static String VIDEO_INSERT_STREAM_VIDEO_IDS = "["
                + "\n    \"tt|1|910228958|1|1\","
                + "\n]";

        public static String VIDEO_INSERT_TIEPIAN_IDS = "["
                + "\n    \"tt|1|945976114|1|1\","
                + "\n]";

        public static String VIDEO_INSERT_LOOP_STREAM_IDS = "["
                + "\n    \"tt|1|910228462|1|1\","
                + "\n]";

        public static String PORTRAIT_VIDEO_BANNER_AD_STREAM_IDS = "["
                + "\n    \"tt|1|945990815|1|1\","
                + "\n]";

        public static String VIDEO_LIST_AD_STREAM_IDS = "["
                + "\n    \"tt|1|910228010|1|1\","
                + "\n    \"bd|2|6410312|1|1\","
                + "\n]";

        public static String VIDEO_BANNER_ADV2_LEFT_IDS = "["
                + "\n    \"bd|1|6817213|1|1\","
                + "\n    \"tt|2|942654489|1|1\","
                + "\n]";

        public static String VIDEO_BANNER_ADV2_RIGHT_IDS = "["
                + "\n    \"bd|1|6817214|1|1\","
                + "\n    \"tt|2|942654492|1|1\","
                + "\n]";

        /**
         * The last entry repeats the initial value of TOUTIAO_LAUNCH_INTERSTITIAL_AD_ID, but the
         * two are separate strings, so setAdId changes only the single field and never this list.
         */
        public static String LAUNCH_INTERSTITIAL_AD_IDS = "["
                + "\n    \"tt|1|949673956|1|B|15\","
                + "\n    \"tt|1|949674000|1|N|0\","
                + "\n    \"tt|2|946365861|0|N|0\","
                + "\n]";
        /**
         * As with the launch list, the last entry matches TOUTIAO_FOREGROUND_INTERSTITIAL_AD_ID
         * only until setAdId overwrites that field.
         */
        public static String FOREGROUND_INTERSTITIAL_AD_IDS = "["
                + "\n    \"tt|1|949674046|1|B|20\","
                + "\n    \"tt|1|949674083|1|N|0\","
                + "\n    \"tt|2|946365880|0|N|0\","
                + "\n]";
    }

    /**
     * Maps a network tag to its app ID field. Any tag other than "bd", "tx" or "tt" falls through
     * the switch and returns null, and a null tag throws NullPointerException because a switch on
     * a String dereferences it.
     */
    public static String getAppId(String adIdentifier) {
        String id = null;
        switch (adIdentifier) {
            case "bd":
                id = AdIdConfig.BAIDU_APP_ID;
                break;
            case "tx":
                id = AdIdConfig.GDT_APP_ID;
                break;
            case "tt":
                id = AdIdConfig.TOUTIAO_APP_ID;
                break;
        }
        return id;
    }


    /**
     * Chooses between two fixed product numbers depending on whether AdManager reports ads as
     * enabled, so the result follows that flag at the moment of the call.
     */
    public static Long getProductId() {
        boolean isV1 = AdManager.getInstance().isAdEnabled();
        return isV1 ? 5203000003L : 5203000004L;
    }

    /**
     * Writes the same three fields that getAppId reads. An unknown tag is ignored without any
     * signal, and a null tag throws NullPointerException.
     */
    public static void setAppId(String adIdentifier, String appId) {
        switch (adIdentifier) {
            case "bd":
                AdIdConfig.BAIDU_APP_ID = appId;
                break;
            case "tx":
                AdIdConfig.GDT_APP_ID = appId;
                break;
            case "tt":
                AdIdConfig.TOUTIAO_APP_ID = appId;
                break;
        }
    }

    /**
     * Looks up the single-ID field for a unit and network tag. For example, ("tt", SPLASH_AD)
     * reads TOUTIAO_SPLASH_AD_ID, which stays "810228722" until setAdId replaces it. Units other
     * than the six cases handled here, or an unmatched tag, leave id null, and a null adUnitName
     * throws NullPointerException from the enum switch.
     */
    public static String getAdId(String adIdIdentifier, AdUnitName adUnitName, String defAdId) {
        String id = null;
        switch (adUnitName) {
            // HOT_SPLASH_AD shares the splash fields, so it returns whatever was last stored under
            // SPLASH_AD.
            case SPLASH_AD:
            case HOT_SPLASH_AD:
                if ("bd".equals(adIdIdentifier)) {
                    id = AdIdConfig.BAIDU_SPLASH_AD_ID;
                } else if ("tx".equals(adIdIdentifier)) {
                    id = AdIdConfig.GDT_SPLASH_AD_ID;
                } else if ("tt".equals(adIdIdentifier)) {
                    id = AdIdConfig.TOUTIAO_SPLASH_AD_ID;
                }
                break;
            case PORTRAIT_VIDEO_BANNER_AD:
                if ("bd".equals(adIdIdentifier)) {
                    id = AdIdConfig.BAIDU_PORTRAIT_BANNER_STREAM_AD_ID;
                } else if ("tx".equals(adIdIdentifier)) {
                    id = AdIdConfig.GDT_PORTRAIT_BANNER_STREAM_AD_ID;
                } else if ("tt".equals(adIdIdentifier)) {
                    id = AdIdConfig.TOUTIAO_PORTRAIT_BANNER_STREAM_AD_ID;
                }
                break;
            case LAUNCH_INTERSTITIAL_AD:
                if ("bd".equals(adIdIdentifier)) {
                    id = AdIdConfig.BAIDU_LAUNCH_INTERSTITIAL_AD_ID;
                } else if ("tx".equals(adIdIdentifier)) {
                    id = AdIdConfig.GDT_LAUNCH_INTERSTITIAL_AD_ID;
                } else if ("tt".equals(adIdIdentifier)) {
                    id = AdIdConfig.TOUTIAO_LAUNCH_INTERSTITIAL_AD_ID;
                }
                break;
            case FOREGROUND_INTERSTITIAL_AD:
                if ("bd".equals(adIdIdentifier)) {
                    id = AdIdConfig.BAIDU_FOREGROUND_INTERSTITIAL_AD_ID;
                } else if ("tx".equals(adIdIdentifier)) {
                    id = AdIdConfig.GDT_FOREGROUND_INTERSTITIAL_AD_ID;
                } else if ("tt".equals(adIdIdentifier)) {
                    id = AdIdConfig.TOUTIAO_FOREGROUND_INTERSTITIAL_AD_ID;
                }
                break;
            case TAB_INTERSTITIAL_AD:
                if ("bd".equals(adIdIdentifier)) {
                    id = AdIdConfig.BAIDU_TAB_INTERSTITIAL_AD_ID;
                } else if ("tx".equals(adIdIdentifier)) {
                    id = AdIdConfig.GDT_TAB_INTERSTITIAL_AD_ID;
                } else if ("tt".equals(adIdIdentifier)) {
                    id = AdIdConfig.TOUTIAO_TAB_INTERSTITIAL_AD_ID;
                }
                break;
        }
        return id;
    }

    /**
     * Stores bidId into the same field that getAdId reads for that unit and tag. There is no
     * HOT_SPLASH_AD case here, so hot splash lookups change only through SPLASH_AD. An unmatched
     * unit or tag leaves every field unchanged and returns nothing to show it.
     */
    public static void setAdId(String adIdIdentifier, AdUnitName adUnitName, String bidId, String adId) {
        switch (adUnitName) {
            case SPLASH_AD:
                if ("bd".equals(adIdIdentifier)) {
                    AdIdConfig.BAIDU_SPLASH_AD_ID = bidId;
                } else if ("tx".equals(adIdIdentifier)) {
                    AdIdConfig.GDT_SPLASH_AD_ID = bidId;
                } else if ("tt".equals(adIdIdentifier)) {
                    AdIdConfig.TOUTIAO_SPLASH_AD_ID = bidId;
                }
                break;
            case PORTRAIT_VIDEO_BANNER_AD:
                if ("bd".equals(adIdIdentifier)) {
                    AdIdConfig.BAIDU_PORTRAIT_BANNER_STREAM_AD_ID = bidId;
                } else if ("tx".equals(adIdIdentifier)) {
                    AdIdConfig.GDT_PORTRAIT_BANNER_STREAM_AD_ID = bidId;
                } else if ("tt".equals(adIdIdentifier)) {
                    AdIdConfig.TOUTIAO_PORTRAIT_BANNER_STREAM_AD_ID = bidId;
                }
                break;
            case LAUNCH_INTERSTITIAL_AD:
                if ("bd".equals(adIdIdentifier)) {
                    AdIdConfig.BAIDU_LAUNCH_INTERSTITIAL_AD_ID = bidId;
                } else if ("tx".equals(adIdIdentifier)) {
                    AdIdConfig.GDT_LAUNCH_INTERSTITIAL_AD_ID = bidId;
                } else if ("tt".equals(adIdIdentifier)) {
                    AdIdConfig.TOUTIAO_LAUNCH_INTERSTITIAL_AD_ID = bidId;
                }
                break;
            case FOREGROUND_INTERSTITIAL_AD:
                if ("bd".equals(adIdIdentifier)) {
                    AdIdConfig.BAIDU_FOREGROUND_INTERSTITIAL_AD_ID = bidId;
                } else if ("tx".equals(adIdIdentifier)) {
                    AdIdConfig.GDT_FOREGROUND_INTERSTITIAL_AD_ID = bidId;
                } else if ("tt".equals(adIdIdentifier)) {
                    AdIdConfig.TOUTIAO_FOREGROUND_INTERSTITIAL_AD_ID = bidId;
                }
                break;
            case TAB_INTERSTITIAL_AD:
                if ("bd".equals(adIdIdentifier)) {
                    AdIdConfig.BAIDU_TAB_INTERSTITIAL_AD_ID = bidId;
                } else if ("tx".equals(adIdIdentifier)) {
                    AdIdConfig.GDT_TAB_INTERSTITIAL_AD_ID = bidId;
                } else if ("tt".equals(adIdIdentifier)) {
                    AdIdConfig.TOUTIAO_TAB_INTERSTITIAL_AD_ID = bidId;
                }
                break;
        }
    }

    /**
     * usesAdVersion2 is tested first, so when both flags are true the result is "520300002". When
     * neither is true, the empty string is returned, never null.
     */
    public static String getAdVersion() {
        String ret = "";
        if (ConfigMgr.usesAdVersion2()) {
            ret = "520300002";
        } else if (ConfigMgr.usesAdVersion3()) {
            ret = "520300003";
        }
        return ret;
    }
}
