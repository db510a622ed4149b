/* Plain stand-in for the Kuaishou SDK (com.kwad.sdk.api): only the members the app calls; ad loads hand back one plain ad for the position id asked, or no-fill for an empty one; the content page is a plain list fragment of a page of videos fetched from the content host (the stand-in server named by -Doldboy.host). */
package com.kwad.sdk.api;

import android.app.Activity;
import android.util.Log;

import standin.ads.PlainAds;

/** Interstitial: showInterstitialAd opens a plain dialog; its close reports onAdClosed. */
public class KsInterstitialAd {
    private final String posId;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    KsInterstitialAd(String posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return PlainAds.priceCents(posId);
    }

    public void setBidEcpm(int ecpm) {
        Log.d(PlainAds.TAG, "ks interstitial win " + posId + " price " + ecpm);
    }

    public void setAdInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        PlainAds.showDialog(activity, PlainAds.title("KS", posId), PlainNativeAd.COLOR,
                () -> {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                },
                () -> {
                    if (listener != null) {
                        listener.onAdClosed();
                        listener.onPageDismiss();
                    }
                });
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
