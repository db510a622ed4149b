/* Plain stand-in for the Kuaishou SDK (com.kwad.sdk.api): only the members the app calls; ad loads hand back one plain ad for the position id asked, or no-fill for an empty one; the content page is a plain list fragment of a page of videos fetched from the content host (the stand-in server named by -Doldboy.host). */
package com.kwad.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.ads.PlainAds;

/** Ad loads answer on the main thread: one plain ad, or onError(40003, "no fill") for position id 0. */
public class KsLoadManager {
    static final int NO_FILL = 40003;

    private final Context context;

    KsLoadManager(Context context) {
        this.context = context;
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        PlainAds.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            List<KsNativeAd> ads = new ArrayList<>();
            ads.add(new PlainNativeAd(context, String.valueOf(scene.getPosId())));
            listener.onNativeAdLoad(ads);
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        PlainAds.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onRequestResult(0);
                listener.onError(NO_FILL, "no fill");
                return;
            }
            listener.onRequestResult(1);
            List<KsInterstitialAd> ads = new ArrayList<>();
            ads.add(new KsInterstitialAd(String.valueOf(scene.getPosId())));
            listener.onInterstitialAdLoad(ads);
        });
    }

    /** A content page of the scene; its fragment fetches the feed once shown. */
    public KsContentPage loadContentPage(KsScene scene) {
        return new PlainContentPage(scene.getPosId());
    }
}
