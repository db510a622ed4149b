/* Plain stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): only the members the app calls; loads hand back one plain ad for the placement id asked, or no-fill for an empty id. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.ads.PlainAds;

/** Splash: a plain view shown for 5 s in the container, then dismissed. */
public class SplashAd {
    private static final long SHOW_MS = 5000;

    private final Context context;
    private final String placeId;
    private final SplashInteractionListener listener;
    private PlainAds.Countdown countdown;

    public SplashAd(Context context, String placeId, RequestParameters params, SplashInteractionListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void loadAndShow(final ViewGroup container) {
        PlainAds.post(() -> {
            if (PlainAds.noFill(placeId)) {
                listener.onAdFailed("no fill");
                return;
            }
            listener.onADLoaded();
            View view = PlainAds.view(context, PlainAds.title("Baidu", placeId), PlainNativeResponse.COLOR);
            view.setOnClickListener(v -> listener.onAdClick());
            container.removeAllViews();
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
            countdown = new PlainAds.Countdown(SHOW_MS, null, listener::onAdDismissed);
            countdown.start();
        });
    }

    public void destroy() {
        if (countdown != null) {
            countdown.stop();
        }
    }
}
