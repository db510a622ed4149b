package com.melnodex.oldboy.data.mgr;

import android.text.TextUtils;

import com.melnodex.oldboy.AppInfo;

/**
 * Which install channel and flavour this copy is, for the choice of ad-id pools and of a few
 * channel-specific values. The channel is AppInfo.UMENG_CHANNEL.
 */
public class ChannelSelector {

    /**
     * A test build: the "debug" channel.
     */
    public static boolean isDebugChannel() {
        return "debug".equalsIgnoreCase(AppInfo.UMENG_CHANNEL);
    }

    /**
     * No channel is known.
     */
    public static boolean isBlankChannel() {
        return TextUtils.isEmpty(AppInfo.UMENG_CHANNEL);
    }

    /**
     * The square dance flavour.
     */
    public static boolean isPrimaryChannel() {
        return ConfigMgr.isOldboy();
    }

    /**
     * The opera flavour.
     */
    public static boolean isSecondaryChannel() {
        return ConfigMgr.isOpera();
    }

    /**
     * The store channels that get their own pages (see ApiEndpoints.getPrivacyPolicyUrl).
     */
    public static boolean isSpecialChannel() {
        return "hw".equals(AppInfo.UMENG_CHANNEL) || "xiaomi".equals(AppInfo.UMENG_CHANNEL);
    }
}
