/*
 * Wraps one Tencent GDT ad slot behind the BaseAdController interface used by the ad pools. Feed
 * ads are requested through NativeUnifiedAD and come back through adapter listeners, and
 * filterByEcpm wraps them as NativeAdData, dropping those under the slot's floor price.
 * Interstitials take two calls: the AdStatListener overload loads one and reports its price, and
 * the AdEventListener overload later shows it if the SDK still reports it valid. Splashes are
 * fetched straight into a container, while banner and full-screen requests only report that they
 * are unsupported.
 */
package com.melnodex.oldboy.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.bean.AdPosData;
import com.melnodex.oldboy.ad.bean.BaseAdController;
import com.melnodex.oldboy.ad.bean.GdtNativeAdData;
import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.ad.callback.AdLoadListener;
import com.melnodex.oldboy.ad.callback.AdStatListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads of Tencent GDT ("tx"): feed ads, the splash and interstitials of one slot.
 */
public class GdtAdLoader extends BaseAdController {

    /**
     * Number of feed ads asked for when requestCount is zero or negative.
     */
    private static final int DEFAULT_REQUEST_COUNT = 3;

    /**
     * Checked and set by load, so a second call while this flag is true returns at once.
     */
    public boolean loading = false;
    /** Every feed ad returned so far, kept until destroy. */
    public List<NativeUnifiedADData> ads = new ArrayList<>();
    /**
     * Receiver of loaded feed ads, set by setViewListener before it starts a load.
     */
    public AdLoadListener loadListener;
    /**
     * The splash created by the last tryShowBanner call.
     */
    public SplashAD splashAd;
    /** Lowest ecpm (yuan) a feed ad must bring; 0 takes every ad. */
    private float floorPrice = 0;

    /**
     * Created by the loading showInterstitial overload and shown by the other one; pause destroys
     * it and sets it to null.
     */
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Set only when the ad is shown, so events that arrive before that reach the stat log but no
     * listener.
     */
    private AdEventListener interstitialListener;

    public GdtAdLoader(String id, AdUnitName unitName, String position) {
        super(id, unitName, position);
    }

    public GdtAdLoader(AdUnitName unitName, AdPosData data, String position) {
        super(unitName, data, position);
        // Only this constructor takes a floor price, from the slot data; the id-based one leaves
        // 0, which keeps every ad.
        floorPrice = data.price;
    }

    /**
     * Counted event, through the base class's logEventCounted.
     */
    public void reportStatus(String event) {
        logEventCounted(event);
    }

    /**
     * Plain event, through logEventSimple.
     */
    public void reportMessage(String event) {
        logEventSimple(event);
    }

    /**
     * Error text, through logEvent.
     */
    public void reportError(String event) {
        logEvent(event);
    }

    /**
     * The ads that bring at least the floor price, wrapped for the lists.
     */
    public List<NativeAdData> filterByEcpm(List<NativeUnifiedADData> refs) {
        List<NativeAdData> result = new ArrayList<>();
        // A null list yields an empty result rather than an error.
        if (refs == null) {
            return result;
        }
        for (NativeUnifiedADData ad : refs) {
            // getECPM is divided by 100 before the comparison, so with a floor of 10.0 an ad with
            // ecpm 950 gives 9.5 and is skipped, while 1000 gives 10.0 and is kept; with no floor
            // the price is not checked.
            if (floorPrice > 0 && ad.getECPM() / 100f < floorPrice) {
                continue;
            }
            NativeAdData data = new GdtNativeAdData(ad, priority, adUnitName, posId);
            // Clicks on the wrapped ad are routed back to this loader through the adapter.
            data.setClickCallback(new AdClickListenerAdapter(this));
            result.add(data);
        }
        return result;
    }

    @Override
    public void load() {
        // A second call while loading is ignored.
        if (loading) {
            return;
        }
        loading = true;
        reportMessage("请求");
        NativeUnifiedAD nativeAd = new NativeUnifiedAD(App.getContext(), posId,
                new NativeAdUnifiedListenerAdapter(this));
        // For example, requestCount 5 asks for five ads, and requestCount 0 asks for
        // DEFAULT_REQUEST_COUNT, which is three.
        nativeAd.loadData(requestCount > 0 ? requestCount : DEFAULT_REQUEST_COUNT);
    }

    @Override
    public boolean tryShowBanner(Activity activity, ViewGroup container, AdEventListener listener) {
        // Without an activity or a container no splash is attempted, and false tells the caller
        // nothing was started.
        if (activity == null || container == null) {
            return false;
        }
        reportStatus("请求");
        // The splash is stored and fetched into the container at once. A true result only means
        // the fetch started; success or failure reaches the listener through the adapter.
        splashAd = new SplashAD(activity, posId, new SplashAdListenerAdapter(this, listener));
        splashAd.fetchAndShowIn(container);
        return true;
    }

    @Override
    public void showInContainer(Activity activity, ViewGroup container, int width, int height, AdEventListener listener) {
        // This slot kind has no GDT banner here.
        if (listener != null) {
            // Fails at once through the listener, so the caller gets an answer without any request
            // being made.
            listener.onAdFailed("tx banner not supported");
        }
    }

    @Override
    public void showInterstitial(Activity activity, final AdStatListener statListener) {
        reportMessage("请求");
        // Each call replaces the field with a new interstitial. The callbacks read interstitialAd
        // and interstitialListener from the fields, not from locals.
        interstitialAd = new UnifiedInterstitialAD(activity, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                reportStatus("请求成功");
                if (statListener != null) {
                    // The price goes to the bidding as ecpm divided by 100, so 2300 becomes 23.0.
                    statListener.reportValue(adSource, interstitialAd.getECPM() / 100f);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                reportStatus("请求失败");
                // On failure the SDK message is logged and handed to the stat listener as the
                // event.
                reportError(error.getErrorMsg());
                if (statListener != null) {
                    statListener.reportEvent(adSource, error.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {
                reportStatus("展示");
                // This stays null until the showing overload has run.
                if (interstitialListener != null) {
                    interstitialListener.onAdPresent();
                }
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
                reportStatus("点击");
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
            }

            @Override
            public void onADClosed() {
                reportStatus("关闭");
                if (interstitialListener != null) {
                    interstitialListener.onAdDismissed();
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
                if (interstitialListener != null) {
                    // A render failure counts as a failed show for the listener; nothing is logged
                    // here.
                    interstitialListener.onAdFailed("render fail");
                }
            }
        });
        // Only loads; showing waits for the AdEventListener overload.
        interstitialAd.loadAD();
    }

    @Override
    public void showInterstitial(Activity activity, AdEventListener listener) {
        // The call fails at once if no ad was loaded, if pause dropped it, or if the SDK no longer
        // reports it valid.
        if (interstitialAd == null || !interstitialAd.isValid()) {
            if (listener != null) {
                listener.onAdFailed("no interstitial loaded");
            }
            return;
        }
        // Stored before show, so the open, click and close callbacks reach this listener.
        interstitialListener = listener;
        interstitialAd.show(activity);
    }

    @Override
    public void showFullscreen(Activity activity, AdStatListener listener) {
        // GDT full-screen video is not used; the caller goes on with the next source.
        if (listener != null) {
            listener.reportEvent(adSource, "tx fullscreen not supported");
        }
    }

    /**
     * The pools (StreamNativeAdLoader) call only this for a position: the loaded ads go to the
     * listener, and a load starts for it unless one is running (its result then goes here too).
     */
    @Override
    public void setViewListener(AdLoadListener listener) {
        loadListener = listener;
        // If a request is already out, load returns at once and only the listener changes.
        load();
    }

    @Override
    public void destroy() {
        // Releases the kept feed ads, then drops any unshown interstitial through pause.
        ads.clear();
        pause();
    }

    /**
     * Drops the interstitial loaded but not shown (it lost the bidding or went stale).
     */
    @Override
    public void pause() {
        // The SDK object is destroyed before the reference is cleared; a later show call then
        // fails with "no interstitial loaded".
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
