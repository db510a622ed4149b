/* Plain stand-in for the GDT ad SDK (com.qq.e): only the members the app calls; loads hand back one plain ad for the slot id asked, or no-fill for an empty id. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import standin.ads.PlainAds;

/**
 * Splash: a plain view shown for 5 s in the container, ticking each second, then dismissed; the ad
 * is an app-download ad, so a click asks the download-confirm listener first. Like the SDK's, the
 * view has its skip area at the top right (under the app's skip text): a tap there dismisses the
 * ad at once, with no click.
 */
public class SplashAD {
    private static final long SHOW_MS = 5000;
    private static final int SCENE_SPLASH = 1;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    private PlainAds.Countdown countdown;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
        downloadConfirmListener = l;
    }

    /**
     * The plain ad promotes an app: before its download the listener set by the app is asked, with
     * the info url of the app's details (on the stand-in server named by -Doldboy.host).
     */
    private void askDownloadConfirm() {
        if (downloadConfirmListener == null || !(context instanceof Activity)) {
            return;
        }
        String host = System.getProperty("oldboy.host");
        String info = host == null ? "" : host + "/bama/service/s.php?type=gdt_apkinfo&pos=" + posId;
        downloadConfirmListener.onDownloadConfirm((Activity) context, SCENE_SPLASH, info,
                new DownloadConfirmCallBack() {
                    @Override
                    public void onConfirm() {
                        Log.i("SplashAD", "download confirmed " + posId);
                    }

                    @Override
                    public void onCancel() {
                        Log.i("SplashAD", "download cancelled " + posId);
                    }
                });
    }

    public void fetchAndShowIn(final ViewGroup container) {
        PlainAds.post(() -> {
            if (PlainAds.noFill(posId)) {
                listener.onNoAD(new AdError(5004, "no fill"));
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            FrameLayout view = PlainAds.view(context, PlainAds.title("GDT", posId), 0xff1e6fd9);
            view.setOnClickListener(v -> {
                listener.onADClicked();
                askDownloadConfirm();
            });
            View skip = new View(context);
            skip.setOnClickListener(v -> {
                countdown.stop();
                listener.onADDismissed();
            });
            float dp = context.getResources().getDisplayMetrics().density;
            view.addView(skip, new FrameLayout.LayoutParams((int) (96 * dp), (int) (64 * dp),
                    Gravity.TOP | Gravity.RIGHT));
            // Under the app's own views in the container (its skip text and hints stay on top).
            container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            countdown = new PlainAds.Countdown(SHOW_MS, listener::onADTick, listener::onADDismissed);
            countdown.start();
        });
    }
}
