package com.melnodex.oldboy.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.bean.AdPosData;
import com.melnodex.oldboy.ad.bean.BaseAdController;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.ad.callback.AdLoadListener;
import com.melnodex.oldboy.ad.callback.AdStatListener;

/**
 * Ads of Baidu ("bd"): feed ads and the splash of one slot. Results of the feed request go through
 * FeedAdLoadListener, splash events through SplashAdListener.
 */
public class BaiduAdSource extends BaseAdController {

    public static final String TAG = "BaiduAdSource";

    public boolean loading = false;
    public AdLoadListener requestListener;

    public BaiduAdSource(String id, AdUnitName unitName) {
        super(id, unitName, TAG);
    }

    public BaiduAdSource(AdUnitName unitName, AdPosData data, String position) {
        super(unitName, data, position);
    }

    @Override
    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        logEventSimple("请求");
        new BaiduNativeManager(App.getContext(), posId)
                .loadFeedAd(new RequestParameters.Builder().build(), new FeedAdLoadListener(this));
    }

    @Override
    public boolean tryShowBanner(Activity activity, ViewGroup container, AdEventListener listener) {
        if (activity == null || container == null) {
            return false;
        }
        logEventCounted("请求");
        SplashAd splashAd = new SplashAd(activity, posId, new RequestParameters.Builder().build(),
                new SplashAdListener(this, listener));
        splashAd.loadAndShow(container);
        return true;
    }

    @Override
    public void showInContainer(Activity activity, ViewGroup container, int width, int height, AdEventListener listener) {
        if (listener != null) {
            listener.onAdFailed("bd banner not supported");
        }
    }

    @Override
    public void showInterstitial(Activity activity, AdStatListener statListener) {
        // No Baidu interstitial here: the bidding goes on with the other sources.
        if (statListener != null) {
            statListener.reportEvent(adSource, "bd interstitial not supported");
        }
    }

    @Override
    public void showInterstitial(Activity activity, AdEventListener listener) {
        if (listener != null) {
            listener.onAdFailed("bd interstitial not supported");
        }
    }

    @Override
    public void showFullscreen(Activity activity, AdStatListener listener) {
        if (listener != null) {
            listener.reportEvent(adSource, "bd fullscreen not supported");
        }
    }

    /**
     * The pools (StreamNativeAdLoader) call only this for a position: the loaded ads go to the
     * listener, and a load starts for it unless one is running (its result then goes here too).
     */
    @Override
    public void setViewListener(AdLoadListener listener) {
        requestListener = listener;
        load();
    }

    @Override
    public void destroy() {
        requestListener = null;
    }

    @Override
    public void pause() {
    }
}
