/*
 * Holds process-wide mutable state as public static fields that any class may read or overwrite:
 * pending push data, the main Activity, network flags, ad timing and playback flags. Nothing here
 * synchronizes them.
 */
package com.melnodex.oldboy.data.global;

import android.app.Activity;

import org.json.JSONObject;

public class GlobalState {
	public static String PushAction = "";
	public static JSONObject PushJson = null;

	public static Activity MainActivity = null;

    static public class NetworkFlags {
        public static boolean mIsCan3GDload;
        public static boolean mIsCan3GPlay;
    }

    public static boolean PLAY_NOT_WIFI = false;
    public static boolean PLAY_MOBILE_TIP = false; // 非wifi网络播放时，是否显示非wifi网络提示
    public static boolean DOWNLOAD_MOBILE_TIP = false;
    /**
     * -1 marks that no click is recorded yet, while the show times below start at 0.
     */
    public static long clickInterstitialAdTime = -1; //最近一次点击插屏广告的时间
    public static String clickInterstitialAdType = "";

    public static long lastShowInterstitialAdTime = 0; //保存最近一次弹出插屏广告的时间
    public static long lastShowTabInterstitialAdTime = 0;
    public static boolean isShowingInterAd = false;

    public static boolean isVideoPlayLoad = false;

    public static String eggArea = "";

    public static int SUB_FILE_COUNT;
}
