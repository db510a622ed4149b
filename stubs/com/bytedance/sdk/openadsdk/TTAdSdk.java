/* Plain stand-in for the Toutiao/Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members the app calls; loads hand back one plain ad for the code id asked, or no-fill for an empty id. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.ads.PlainAds;

public class TTAdSdk {
    private static TTAdManager manager;
    private static TTAdConfig config;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static TTAdManager init(Context context, TTAdConfig cfg) {
        config = cfg;
        manager = new TTAdManager();
        return manager;
    }

    /** Reports success on the main thread, or fail when the config has no app id. */
    public static void init(Context context, TTAdConfig cfg, final InitCallback callback) {
        init(context, cfg);
        PlainAds.post(() -> {
            if (callback == null) {
                return;
            }
            if (PlainAds.noFill(cfg.getAppId())) {
                callback.fail(4000, "no app id");
            } else {
                callback.success();
            }
        });
    }

    /** The manager made by init (a fresh one if init was never called). */
    public static TTAdManager getAdManager() {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }
}
