/*
 * Initialises Umeng analytics with a channel from ChannelHelper. The full UMConfigure.init runs
 * only when the stored "key_agree_privacy" flag is true; otherwise preInit runs. Both paths set
 * legacy automatic page collection.
 */
package com.melnodex.oldboy.utils;

import com.melnodex.common.utils.StringUtils;
import com.melnodex.core.channel.ChannelHelper;

import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.AdManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengHelper {
    public static void initUmeng() {
        String channel = ChannelHelper.getInstance().getChannel(App.getContext(), AdManager.getInstance().getRecommendPackageNames());
        // A non-empty channel is used, and it is saved to AppInfo.UMENG_CHANNEL only on the
        // consented path. An empty one falls back to the existing AppInfo.UMENG_CHANNEL.
        if (!StringUtils.isEmpty(channel)) {
            if (SharedPrefsUtil.getBoolean2("key_agree_privacy", false)) {
                UMConfigure.init(App.getContext(), "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
                AppInfo.UMENG_CHANNEL = channel;
            } else {
                UMConfigure.preInit(App.getContext(), "YOUR_UMENG_APP_KEY", channel);
            }
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        } else {
            if (SharedPrefsUtil.getBoolean2("key_agree_privacy", false)) {
                UMConfigure.init(App.getContext(), "YOUR_UMENG_APP_KEY", AppInfo.UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
            } else {
                UMConfigure.preInit(App.getContext(), "YOUR_UMENG_APP_KEY", AppInfo.UMENG_CHANNEL);
            }
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        }
    }


    /**
     * Passes the string as ChannelHelper.getChannel's second argument and discards the returned
     * channel.
     */
    public static void setUmengChannel(String channel) {
        ChannelHelper.getInstance().getChannel(App.getContext(), channel);
    }

}
