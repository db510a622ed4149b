/* Plain stand-in for the GDT ad SDK (com.qq.e): only the members the app calls; loads hand back one plain ad for the slot id asked, or no-fill for an empty id. */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static Context context;
    private static String appId;

    public static void init(Context ctx, String id) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
    }

    /** Context given at init, or null before it. */
    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }
}
