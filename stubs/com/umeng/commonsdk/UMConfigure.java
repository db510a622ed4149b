/* Plain stand-in for the Umeng common SDK (com.umeng.commonsdk): only the members the app calls; init is logged, nothing is sent anywhere. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static boolean inited;

    public static void preInit(Context context, String appKey, String channel) {
        Log.i("UMConfigure", "preInit channel " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        inited = true;
        Log.i("UMConfigure", "init channel " + channel + " device type " + deviceType);
    }

    public static boolean isInit() {
        return inited;
    }
}
