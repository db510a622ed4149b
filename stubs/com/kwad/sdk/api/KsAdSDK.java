/* Plain stand-in for the Kuaishou SDK (com.kwad.sdk.api): only the members the app calls; ad loads hand back one plain ad for the position id asked, or no-fill for an empty one; the content page is a plain list fragment of the items it is given. */
package com.kwad.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KsAdSDK {
    private static Context context;
    private static SdkConfig config;
    private static final List<String> contentTitles = new ArrayList<>();

    public static boolean init(Context ctx, SdkConfig cfg) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = cfg;
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager(context);
    }

    /**
     * Stand-in only: the titles of the videos the content page lists (the real SDK fetches its own
     * feed). Empty until set, and then the page reports a load error.
     */
    public static void setContentItems(List<String> titles) {
        synchronized (contentTitles) {
            contentTitles.clear();
            contentTitles.addAll(titles);
        }
    }

    static List<String> getContentItems() {
        synchronized (contentTitles) {
            return Collections.unmodifiableList(new ArrayList<>(contentTitles));
        }
    }
}
