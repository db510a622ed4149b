/*
 * Reports interstitial ad clicks and the app's later trips to the background and back, sending
 * each event both as a UmengAnalytics event and as an asynchronous JSON post to a logging
 * endpoint. reportAdClick has to come first: it records the clicked ad type and time in
 * GlobalState. reportEnterBackground and reportBackToForeground then use that stored type as their
 * map key. Every report goes through sendEventRequest, which catches request errors.
 */
package com.melnodex.oldboy.ad.utils;

import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

import java.util.HashMap;

/**
 * 插屏广告点击及前后台切换的统计，同时上报友盟和服务器
 */
public class InterstitialAdTracker {
    private static InterstitialAdTracker instance;

    private InterstitialAdTracker() { }

    public static InterstitialAdTracker getInstance() {
        if (null == instance) {
            instance = new InterstitialAdTracker();
        }
        return instance;
    }

    public void reportEnterBackground() {
        HashMap<String, String> map = new HashMap<>();
        map.put(GlobalState.clickInterstitialAdType, "进入后台");
        UmengAnalytics.Ins_Analytics.sendEvent("interstitial_ad_click_event", map);
        sendEventRequest(ApiEndpoints.getLogInterstitialAdRequest(), map);
    }

    @SuppressWarnings("unchecked")
    public void reportAdClick(AdUnitName adUnitName) {
        // Only the three interstitial unit names map to a label. Any other unit leaves text empty,
        // so the method returns before touching GlobalState or sending anything.
        String text = "";

        if (adUnitName == AdUnitName.LAUNCH_INTERSTITIAL_AD) {
            text = "launch_interstitial";
        } else if (adUnitName == AdUnitName.TAB_INTERSTITIAL_AD) {
            text = "tab_interstitial";
        } else if (adUnitName == AdUnitName.FOREGROUND_INTERSTITIAL_AD) {
            text = "foreground_intersitial";
        }
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // Recording the time and type here is what lets the later background and foreground
        // reports key their events on this ad.
        GlobalState.clickInterstitialAdTime = System.currentTimeMillis();
        GlobalState.clickInterstitialAdType = text;

        HashMap<String, String> map = new HashMap();
        map.put(text, "click");
        UmengAnalytics.Ins_Analytics.sendEvent("interstitial_ad_click_event", map);
        sendEventRequest(ApiEndpoints.getLogInterstitialAdRequest(), map);

    }

    @SuppressWarnings("unchecked")
    public void reportBackToForeground(long clickTime) {
        HashMap<String, String> map = new HashMap<>();
        map.put(GlobalState.clickInterstitialAdType, "回到前台");
        UmengAnalytics.Ins_Analytics.sendEvent("interstitial_ad_click_event", map);
        sendEventRequest(ApiEndpoints.getLogInterstitialAdRequest(), map);
        // A second map carries clickTime integer-divided by 1000 as a string, so 12345 gives "12".
        // It goes under its own event name and to the back-time endpoint.
        HashMap<String, String> time_map = new HashMap<>();
        time_map.put(GlobalState.clickInterstitialAdType, clickTime / 1000 + "");
        UmengAnalytics.Ins_Analytics.sendEvent("interstitial_ad_click_back_time", time_map);
        sendEventRequest(ApiEndpoints.getLogBackTimeRequest(), time_map);
    }

    /**
     * Exceptions thrown while building or posting the request are caught and printed, so a
     * reporting failure does not propagate to the caller.
     */
    public void sendEventRequest(UploadConfig config, HashMap map) {
        try {
            RequestFactory.newJsonRequest().asyncJsonPost(config, map, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
