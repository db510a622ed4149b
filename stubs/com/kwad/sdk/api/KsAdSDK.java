/* Plain stand-in for the Kuaishou SDK (com.kwad.sdk.api): only the members the app calls; ad loads hand back one plain ad for the position id asked, or no-fill for an empty one; the content page is a plain list fragment of a page of videos fetched from the content host (the stand-in server named by -Doldboy.host). */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static Context context;
    private static SdkConfig config;

    public static boolean init(Context ctx, SdkConfig cfg) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = cfg;
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager(context);
    }
}
