/*
 * Wraps one Kuaishou ad slot behind BaseAdController. The slot id must parse as a number: scene
 * turns it into a KsScene, and each request reports "bad posId" early when it cannot. Feed ads
 * load through the SDK load manager and are wrapped as KsNativeAdData for loadListener, with the
 * loading flag blocking overlapping feed requests. Interstitials take two calls: the
 * AdStatListener overload loads one ad and reports its price, and the AdEventListener overload
 * shows it once and clears it. Splash, banner and full-screen requests report that they are
 * unsupported.
 */
package com.melnodex.oldboy.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.melnodex.oldboy.ad.bean.AdPosData;
import com.melnodex.oldboy.ad.bean.BaseAdController;
import com.melnodex.oldboy.ad.bean.KsNativeAdData;
import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.ad.callback.AdLoadListener;
import com.melnodex.oldboy.ad.callback.AdStatListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads of Kuaishou ("ks"): feed ads and interstitials of one slot. Kuaishou has no splash or banner
 * here.
 */
public class KsAdController extends BaseAdController {

    /**
     * Number of feed ads asked for when requestCount is zero or negative.
     */
    private static final int DEFAULT_REQUEST_COUNT = 3;

    /**
     * True only between a started feed request and its error or load callback, so load never has
     * two feed requests out at once.
     */
    private boolean loading = false;
    /**
     * Set by setViewListener; it is read when a request answers, not when the request starts.
     */
    private AdLoadListener loadListener;
    /**
     * Interstitial loaded but not yet shown. The loading overload sets it, the showing overload
     * takes and clears it, and pause and destroy drop it.
     */
    private KsInterstitialAd interstitialAd;

    public KsAdController(String id, AdUnitName unitName, String position) {
        super(id, unitName, position);
    }

    public KsAdController(AdUnitName unitName, AdPosData data, String position) {
        super(unitName, data, position);
    }

    /**
     * The slot as a Kuaishou scene; null when the slot id is not a number.
     */
    private KsScene scene(int count) {
        try {
            // Long.parseLong accepts only a decimal number; any other id throws and leads to null.
            // The count becomes the scene's ad number.
            return new KsScene.Builder(Long.parseLong(posId)).adNum(count).build();
        } catch (NumberFormatException e) {
            // The bad id is logged here, and each caller reports the failure in its own way.
            logEvent("bad posId " + posId);
            return null;
        }
    }

    @Override
    public void load() {
        if (loading) {
            return;
        }
        // The scene is built before loading is set, so a bad id reports an error without leaving
        // the loader stuck in the loading state.
        KsScene scene = scene(requestCount > 0 ? requestCount : DEFAULT_REQUEST_COUNT);
        if (scene == null) {
            if (loadListener != null) {
                loadListener.onError(posId, "bad posId");
            }
            return;
        }
        loading = true;
        logEventSimple("请求");
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Both callbacks clear the flag first, so the next load can go out.
                loading = false;
                logEventCounted("请求失败");
                logEventSimple(msg);
                if (loadListener != null) {
                    loadListener.onError(posId, msg);
                }
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> ads) {
                loading = false;
                // A null or empty list is handled as a failure, so each answered request ends in
                // either onLoaded with at least one ad or onError.
                if (ads == null || ads.isEmpty()) {
                    logEventCounted("请求失败2-返回广告个数0");
                    logEventSimple("请求成功-广告个数0");
                    if (loadListener != null) {
                        loadListener.onError(posId, "no ad");
                    }
                    return;
                }
                logEventCounted("请求成功");
                logEventSimple("请求成功");
                List<NativeAdData> list = new ArrayList<>();
                for (KsNativeAd ad : ads) {
                    NativeAdData data = new KsNativeAdData(adUnitName, ad, priority, posId);
                    // Clicks on a feed ad are only counted; no listener is told.
                    data.setClickCallback(() -> logEventCounted("点击"));
                    list.add(data);
                }
                if (loadListener != null) {
                    // Results are passed to the listener together with the slot's posId.
                    loadListener.onLoaded(posId, list);
                }
            }
        });
    }

    @Override
    public boolean tryShowBanner(Activity activity, ViewGroup container, AdEventListener listener) {
        // No Kuaishou splash: the next source is tried.
        return false;
    }

    @Override
    public void showInContainer(Activity activity, ViewGroup container, int width, int height, AdEventListener listener) {
        if (listener != null) {
            listener.onAdFailed("ks banner not supported");
        }
    }

    @Override
    public void showInterstitial(Activity activity, final AdStatListener statListener) {
        // Interstitials ask for a single ad.
        KsScene scene = scene(1);
        if (scene == null) {
            if (statListener != null) {
                statListener.reportEvent(adSource, "bad posId");
            }
            return;
        }
        // Unlike load, no flag guards this request, so each call sends a new one and the last ad
        // to arrive takes the field.
        logEventSimple("请求");
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                logEventCounted("请求失败");
                logEvent(msg);
                if (statListener != null) {
                    statListener.reportEvent(adSource, msg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    logEventCounted("请求失败2-返回广告个数0");
                    if (statListener != null) {
                        statListener.reportEvent(adSource, "no ad");
                    }
                    return;
                }
                logEventCounted("请求成功");
                // Only the first ad is kept; any others in the list are ignored.
                interstitialAd = ads.get(0);
                if (statListener != null) {
                    // Reported in yuan as ecpm divided by 100, so 1800 gives 18.0.
                    statListener.reportValue(adSource, interstitialAd.getECPM() / 100f);
                }
            }
        });
    }

    @Override
    public void showInterstitial(Activity activity, final AdEventListener listener) {
        // The ad is read into a local and the field is cleared before showing, so a loaded ad is
        // shown at most once and a second call fails with "no interstitial loaded".
        final KsInterstitialAd ad = interstitialAd;
        if (ad == null || activity == null) {
            if (listener != null) {
                listener.onAdFailed("no interstitial loaded");
            }
            return;
        }
        interstitialAd = null;
        // The bid price given back to the SDK is the ad's own ecpm.
        ad.setBidEcpm(ad.getECPM());
        // Show, click and close are counted and passed on; the page and video callbacks below do
        // nothing.
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                logEventCounted("点击");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow() {
                logEventCounted("展示");
                if (listener != null) {
                    listener.onAdPresent();
                }
            }

            @Override
            public void onAdClosed() {
                logEventCounted("关闭");
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onPageDismiss() {
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onSkippedAd() {
            }
        });
        // Shown with video sound on.
        ad.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().videoSoundEnable(true).build());
    }

    @Override
    public void showFullscreen(Activity activity, AdStatListener listener) {
        if (listener != null) {
            // Reported as an event, not a price, to the stat listener.
            listener.reportEvent(adSource, "ks fullscreen not supported");
        }
    }

    /**
     * The pools (StreamNativeAdLoader) call only this for a position: the loaded ads go to the
     * listener, and a load starts for it unless one is running (its result then goes here too).
     */
    @Override
    public void setViewListener(AdLoadListener listener) {
        loadListener = listener;
        // If a request is already out, only the listener changes, and that request's result goes
        // to the new listener because loadListener is read when the request answers.
        load();
    }

    @Override
    public void destroy() {
        // Only the unshown interstitial is dropped; this class keeps no feed ads.
        interstitialAd = null;
    }

    @Override
    public void pause() {
        // Same as destroy: the unshown interstitial is dropped and a later show fails.
        interstitialAd = null;
    }
}
