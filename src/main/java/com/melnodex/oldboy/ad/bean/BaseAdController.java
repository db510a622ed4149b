/*
 * Base for per-network ad loaders: each keeps the position id, unit, log tag and a source code
 * chosen from its own runtime class, while subclasses implement loading and the banner, container,
 * interstitial and fullscreen show paths. Both constructors fill the same fields, the second
 * taking the id and request count from an AdPosData. The three log helpers skip empty events and
 * otherwise tag each event with source and id joined by an underscore, for example "tt_123".
 */
package com.melnodex.oldboy.ad.bean;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.ad.GdtAdLoader;
import com.melnodex.oldboy.ad.KsAdController;
import com.melnodex.oldboy.ad.ToutiaoAdSource;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.ad.callback.AdLoadListener;
import com.melnodex.oldboy.ad.callback.AdStatListener;
import com.melnodex.oldboy.utils.AdEventLogger;

public abstract class BaseAdController {
    private static final String TAG = "BaseAdUtils";
    public String posId;
    public AdUnitName adUnitName;
    public int priority;
    public int sortOrder;
    public int requestCount;
    public String adSource;
    //用于打点统计
    public String logTag;

    /**
     * Checks ToutiaoAdSource, GdtAdLoader and KsAdController in that order; any other subclass
     * falls back to "bd".
     */
    public String resolveSource() {
        String source = "bd";
        if (this instanceof ToutiaoAdSource) {
            source = "tt";
        } else if (this instanceof GdtAdLoader) {
            source = "tx";
        } else if (this instanceof KsAdController) {
            source = "ks";
        }
        return source;
    }

    public BaseAdController(String id, AdUnitName unitName, String logTag) {
        posId = id;
        adUnitName = unitName;
        this.logTag = logTag;
        // Called from the constructor, where instanceof already reports the subclass type.
        adSource = resolveSource();
        // Priority comes from AdManager's stream valid-times value for the unit, not from any
        // AdPosData priority.
        priority = AdManager.getInstance().getStreamAdValidTimes(unitName);
    }

    public void logEventCounted(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // logEvent sends the same arguments through sendAdFailEvent; logEventSimple uses
        // sendAdRequestEvent and drops the log tag.
        AdEventLogger.sendAdLogEvent(event, adUnitName, (adSource + "_" + posId), logTag);
    }


    public void logEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        AdEventLogger.sendAdFailEvent(event, adUnitName, (adSource + "_" + posId), logTag);
    }


    public void logEventSimple(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        AdEventLogger.sendAdRequestEvent(adUnitName, (adSource + "_" + posId), event);
    }

    public BaseAdController(AdUnitName unitName, AdPosData data, String logTag) {
        posId = data.posId;
        adUnitName = unitName;
        this.logTag = logTag;
        // Only this constructor sets requestCount; the other leaves it 0.
        requestCount = data.request;
        adSource = resolveSource();
        priority = AdManager.getInstance().getStreamAdValidTimes(unitName);
    }

    public abstract void load();

    public abstract boolean tryShowBanner(Activity activity, ViewGroup container, AdEventListener listener);

    public abstract void showInContainer(Activity activity, ViewGroup container, int width, int height, AdEventListener listener);

    /**
     * Loads an interstitial without showing it: the price goes to statListener.reportValue, a
     * failure to reportEvent. showInterstitial(Activity, AdEventListener) then shows it.
     */
    public abstract void showInterstitial(Activity activity, AdStatListener statListener);

    public abstract void showInterstitial(Activity activity, AdEventListener listener);

    public abstract void showFullscreen(Activity activity, AdStatListener listener);

    public abstract void setViewListener(AdLoadListener listener);

    public abstract void destroy();

    public abstract void pause();
}
