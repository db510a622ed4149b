/*
 * Wraps one Pangle slot behind BaseAdController. Each request builds a fresh TTAdNative and an
 * AdSlot for the slot id, with the ad count chosen per call. Feed ads load under a loading flag
 * and go to loadListener as TTFeedAdData. The splash is loaded with a time limit and placed into
 * the caller's container. Full-screen video is loaded by one method shared by the interstitial and
 * fullscreen paths; its price comes from the ad's extra info, and the video waits in fullScreenAd
 * until it is shown once and cleared.
 */
package com.melnodex.oldboy.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.bean.AdPosData;
import com.melnodex.oldboy.ad.bean.BaseAdController;
import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ad.bean.TTFeedAdData;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.ad.callback.AdLoadListener;
import com.melnodex.oldboy.ad.callback.AdStatListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ads of Pangle (Toutiao, "tt"): feed ads, the splash and full-screen video interstitials of one
 * slot.
 */
public class ToutiaoAdSource extends BaseAdController {

    /**
     * Number of feed ads asked for when requestCount is zero or negative.
     */
    private static final int DEFAULT_REQUEST_COUNT = 3;
    /**
     * Time limit in milliseconds passed to loadSplashAd; when it runs out, onTimeout fails the
     * splash.
     */
    private static final int SPLASH_TIMEOUT_MS = 3000;

    /**
     * True only between a started feed request and its error or load callback.
     */
    private boolean loading = false;
    /**
     * Set by setViewListener and read when a feed request answers.
     */
    private AdLoadListener loadListener;
    /**
     * Full-screen video loaded but not yet shown, taken and cleared by the showing overload.
     */
    private TTFullScreenVideoAd fullScreenAd;

    public ToutiaoAdSource(String id, AdUnitName unitName, String position) {
        super(id, unitName, position);
    }

    public ToutiaoAdSource(AdUnitName unitName, AdPosData data, String position) {
        super(unitName, data, position);
    }

    private TTAdNative adNative() {
        // A new TTAdNative for each request, created on the application context rather than an
        // activity.
        return TTAdSdk.getAdManager().createAdNative(App.getContext());
    }

    private AdSlot slot(int count) {
        // Every slot asks for images of 1080 by 1920. The count is the number of ads wanted: 1 for
        // the splash and full-screen video, and requestCount or the default for feeds.
        return new AdSlot.Builder().setCodeId(posId).setAdCount(count).setImageAcceptedSize(1080, 1920).build();
    }

    @Override
    public void load() {
        // A second feed request while one is out is ignored.
        if (loading) {
            return;
        }
        loading = true;
        logEventSimple("请求");
        adNative().loadFeedAd(slot(requestCount > 0 ? requestCount : DEFAULT_REQUEST_COUNT),
                new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // Cleared in both callbacks, so the next load can go out.
                        loading = false;
                        logEventCounted("请求失败");
                        logEventSimple(message);
                        if (loadListener != null) {
                            loadListener.onError(posId, message);
                        }
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        loading = false;
                        // No ads counts as an error, and the listener gets the same text that is
                        // logged.
                        if (ads == null || ads.isEmpty()) {
                            logEventCounted("请求失败2-返回广告个数0");
                            logEventSimple("请求成功-广告个数0");
                            if (loadListener != null) {
                                loadListener.onError(posId, "请求成功-广告个数0");
                            }
                            return;
                        }
                        logEventCounted("请求成功");
                        logEventSimple("请求成功");
                        List<NativeAdData> list = new ArrayList<>();
                        for (TTFeedAd ad : ads) {
                            NativeAdData data = new TTFeedAdData(ad, priority, posId);
                            // Clicks on a feed ad are only counted; no listener is told.
                            data.setClickCallback(() -> logEventCounted("点击"));
                            list.add(data);
                        }
                        if (loadListener != null) {
                            loadListener.onLoaded(posId, list);
                        }
                    }
                });
    }

    @Override
    public boolean tryShowBanner(Activity activity, final ViewGroup container, final AdEventListener listener) {
        // Only a missing container stops the splash; the activity is not used.
        if (container == null) {
            return false;
        }
        // True is returned as soon as the request is sent. The outcome reaches the listener
        // through onError, onTimeout or the interaction callbacks.
        logEventCounted("请求");
        adNative().loadSplashAd(slot(1), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                logEventCounted("失败");
                logEvent(message);
                if (listener != null) {
                    listener.onAdFailed(message);
                }
            }

            @Override
            public void onTimeout() {
                // A timeout is counted as the same failure event as an error, with the fixed text
                // "timeout".
                logEventCounted("失败");
                if (listener != null) {
                    listener.onAdFailed("timeout");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                logEventCounted("成功");
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        logEventCounted("点击");
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        logEventCounted("展示");
                        if (listener != null) {
                            listener.onAdPresent();
                        }
                    }

                    // Skipping and running out of time both end the splash with onAdDismissed.
                    @Override
                    public void onAdSkip() {
                        logEventCounted("关闭");
                        if (listener != null) {
                            listener.onAdDismissed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        logEventCounted("关闭");
                        if (listener != null) {
                            listener.onAdDismissed();
                        }
                    }
                });
                // Anything already in the container is removed, so the splash view is its only
                // child.
                container.removeAllViews();
                container.addView(ad.getSplashView());
            }
        }, SPLASH_TIMEOUT_MS);
        return true;
    }

    @Override
    public void showInContainer(Activity activity, ViewGroup container, int width, int height, AdEventListener listener) {
        // Pangle banners are not used here.
        if (listener != null) {
            listener.onAdFailed("tt banner not supported");
        }
    }

    /**
     * The price of an ad in yuan, from the "price" (cents) of its extra info; 0 when it has none.
     */
    private static float priceOf(Map<String, Object> extra) {
        // Missing extra info or a missing price key yields 0.
        if (extra == null || extra.get("price") == null) {
            return 0;
        }
        try {
            // The value may be any object: its string form is parsed and divided by 100, so 1250
            // gives 12.5, and text that is not a number falls back to 0.
            return Float.parseFloat(String.valueOf(extra.get("price"))) / 100f;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shared by both full-screen paths. It loads one video, stores it and reports its price, and
     * when showAtOnce is true it shows the video straight away with no event listener.
     */
    private void loadFullScreen(final Activity activity, final AdStatListener statListener, final boolean showAtOnce) {
        logEventSimple("请求");
        // No flag guards this request, so a second call lets whichever video arrives last replace
        // fullScreenAd.
        adNative().loadFullScreenVideoAd(slot(1), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                logEventCounted("请求失败");
                logEvent(message);
                if (statListener != null) {
                    statListener.reportEvent(adSource, message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                logEventCounted("请求成功");
                // Stored before the optional show, because showInterstitial reads the ad from this
                // field.
                fullScreenAd = ad;
                if (statListener != null) {
                    statListener.reportValue(adSource, priceOf(ad.getMediaExtraInfo()));
                }
                if (showAtOnce) {
                    // The cast picks the AdEventListener overload, since a bare null would match
                    // both; with a null listener the events are only counted.
                    showInterstitial(activity, (AdEventListener) null);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    @Override
    public void showInterstitial(Activity activity, AdStatListener statListener) {
        // Only loads; the video is shown by a later call to the AdEventListener overload.
        loadFullScreen(activity, statListener, false);
    }

    @Override
    public void showInterstitial(Activity activity, final AdEventListener listener) {
        // The ad is taken into a local and the field is cleared, so each loaded video is shown at
        // most once.
        final TTFullScreenVideoAd ad = fullScreenAd;
        // A missing ad or a missing activity fails at once through the listener.
        if (ad == null || activity == null) {
            if (listener != null) {
                listener.onAdFailed("no interstitial loaded");
            }
            return;
        }
        fullScreenAd = null;
        // Show, bar click and close are counted and passed on. Completion and skip do nothing, so
        // only onAdClose dismisses.
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                logEventCounted("展示");
                if (listener != null) {
                    listener.onAdPresent();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                logEventCounted("点击");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                logEventCounted("关闭");
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        // Shown on the given activity; the events arrive through the listener set just above.
        ad.showFullScreenVideoAd(activity);
    }

    /**
     * Loads a full-screen video and shows it as soon as it is there.
     */
    @Override
    public void showFullscreen(Activity activity, AdStatListener listener) {
        // Unlike showInterstitial, the price is reported and the video is then shown without
        // waiting for a second call.
        loadFullScreen(activity, listener, true);
    }

    /**
     * The pools (StreamNativeAdLoader) call only this for a position: the loaded ads go to the
     * listener, and a load starts for it unless one is running (its result then goes here too).
     */
    @Override
    public void setViewListener(AdLoadListener listener) {
        // If a request is already out, load returns at once and that request's result goes to the
        // new listener.
        loadListener = listener;
        load();
    }

    @Override
    public void destroy() {
        // Only the unshown full-screen video is dropped; this class keeps no feed ads.
        fullScreenAd = null;
    }

    /**
     * Drops the full-screen video loaded but not shown.
     */
    @Override
    public void pause() {
        // A later showInterstitial call then fails with "no interstitial loaded".
        fullScreenAd = null;
    }
}
