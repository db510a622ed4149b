package com.melnodex.core.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

/**
 * Reads the distribution channel from the "UMENG_CHANNEL" meta-data of an application.
 */
public class ChannelHelper {

    public static final String CHANNEL_KEY = "UMENG_CHANNEL";

    private static final ChannelHelper INSTANCE = new ChannelHelper();

    private ChannelHelper() {
    }

    public static ChannelHelper getInstance() {
        return INSTANCE;
    }

    /**
     * This app's channel, or def when the app declares none.
     */
    public String getChannel(Context context, String def) {
        String channel = readChannel(context, context.getPackageName());
        return TextUtils.isEmpty(channel) ? def : channel;
    }

    /**
     * This app's channel; when it declares none, the channel of the first of packages that is
     * installed and declares one (apps of one maker share the store they came from). null when
     * none has a channel.
     */
    public String getChannel(Context context, List<String> packages) {
        String channel = readChannel(context, context.getPackageName());
        if (!TextUtils.isEmpty(channel) || packages == null) {
            return channel;
        }
        for (String pkg : packages) {
            channel = readChannel(context, pkg);
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        }
        return null;
    }

    private static String readChannel(Context context, String pkg) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return null;
            }
            Object value = meta.get(CHANNEL_KEY);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
