/*
 * Answers every question by asking the ConnectivityManager for the active network on each call,
 * through getActiveNetworkInfo, and keeps no state of its own. A missing active network and one
 * that is present but not connected are treated alike as no connection. Wi-Fi is told apart by the
 * network type, and any other connected type counts as mobile.
 */
package com.melnodex.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnodex.common.BaseApplicatoin;

/**
 * State of the active network. The no-argument forms use the application context.
 */
public class NetworkUtils {

    /**
     * The three values getNetState returns.
     */
    public static final String NET_WIFI = "wifi";
    public static final String NET_MOBILE = "mobile";
    public static final String NET_NONE = "none";

    private NetworkUtils() {
    }

    /**
     * The active network, or null when there is none.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated as no active network, so the checks give false and
        // getNetState gives "none".
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(BaseApplicatoin.getContext());
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifi(BaseApplicatoin.getContext());
    }

    /**
     * Connected over a network other than Wi-Fi (cellular data).
     */
    public static boolean isMobileNetwork() {
        NetworkInfo info = getActiveNetworkInfo(BaseApplicatoin.getContext());
        // Any connected type other than Wi-Fi passes, Ethernet included, which matches how
        // getNetState maps to "mobile".
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    public static String getNetType() {
        return getNetState(BaseApplicatoin.getContext());
    }
}
