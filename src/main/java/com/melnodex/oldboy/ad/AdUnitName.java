package com.melnodex.oldboy.ad;

/**
 * The ad slots of the app. AdManager, AdIds and the ad views pick their ids, switches and log
 * names by this value.
 */
public enum AdUnitName {
    NULL,
    SPLASH_AD,
    HOT_SPLASH_AD,
    STREAM_AD,
    POST_VIDEO_START_AD,
    LONG_VIDEO_START_AD,
    VIDEO_INSERT_AD,
    PORTRAIT_VIDEO_START_AD,
    PORTRAIT_VIDEO_BANNER_AD,
    BANNER_STREAM_LEFT,
    BANNER_STREAM_RIGHT,
    LAUNCH_INTERSTITIAL_AD,
    FOREGROUND_INTERSTITIAL_AD,
    TAB_INTERSTITIAL_AD
}
