/* Plain stand-in for the Toutiao/Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members the app calls; loads hand back one plain ad for the code id asked, or no-fill for an empty id. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.ads.PlainAds;

/** Splash: a plain view; once it is attached it shows for 5 s, then reports onAdTimeOver. */
public class TTSplashAd {
    private static final long SHOW_MS = 5000;

    private final String codeId;
    private final FrameLayout view;
    private AdInteractionListener listener;
    private PlainAds.Countdown countdown;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context, String codeId) {
        this.codeId = codeId;
        view = PlainAds.view(context, PlainAds.title("TT", codeId), PlainFeedAd.COLOR);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                }
                countdown = new PlainAds.Countdown(SHOW_MS, null, () -> {
                    if (listener != null) {
                        listener.onAdTimeOver();
                    }
                });
                countdown.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countdown != null) {
                    countdown.stop();
                }
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener l) {
        listener = l;
    }
}
