/*
 * Coordinates ad loading and display for one ad unit across several ad sources, caching one loader
 * per source and placement id. The first constructor takes "|"-separated source codes for the
 * banner, splash and feed-style calls (loadAds, showSplash, showAd). The interstitial constructor
 * instead parses the unit's configured id list into bidding entries, which are requested in
 * parallel, and a waterfall of priority groups. loadAndShow and requestAd drive the interstitial
 * path: a loaded bid is weighed against the current group's highest price, loaded waterfall
 * entries are shown, and the rest are requested with callbacks that hold this controller. These
 * steps share each entry's failCount (1 marks a loaded entry), the requestPosition cursor and the
 * global GlobalState.isShowingInterAd flag, which showAdInstance checks and sets so a second show
 * is skipped while it is true.
 */
package com.melnodex.oldboy.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.ad.bean.AdPosData;
import com.melnodex.oldboy.ad.bean.BaseAdController;
import com.melnodex.oldboy.ad.bean.InterstitialIdPosData;
import com.melnodex.oldboy.ad.bean.InterstitialPosConfig;
import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.ad.callback.AdRequestListener;
import com.melnodex.oldboy.data.global.AdIds;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.utils.AdEventLogger;
import com.melnodex.oldboy.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.melnodex.common.utils.StringUtils;

public class AdUnitController implements AppConfig.ConfigListener {

    private static final String TAG = "AdUnitY";
    public AdUnitName adUnitName;
    public boolean loading = false;
    /**
     * Index into adGroups of the waterfall group that requestAd works on; any value outside
     * 0..size-1 makes requestAd fall back to the bids and reset it to 0.
     */
    public int requestPosition = 0;
    public String position;
    /**
     * Highest price in the current waterfall group; requestAd shows a loaded bid early only when
     * its price is strictly above this floor.
     */
    float bestPrice;
    /**
     * Loaders keyed by source code joined directly to the placement id, so "tx" and "123" give
     * "tx123"; both getAdSource overloads share it.
     */
    private Map<String, BaseAdController> adCache;
    /**
     * Source codes from the constructor string, tried in this order by loadAds, showSplash and
     * showAd; null when that string was empty.
     */
    private String[] adSources;
    private int adSize;
    private int spacing;
    private int mode = 0;
    /**
     * Non-bidding entries grouped by priority in ascending key order, so index 0 holds the lowest
     * priority number.
     */
    private ArrayList<InterstitialPosConfig> adGroups;
    List<InterstitialIdPosData> standaloneAds;
    boolean hasStandaloneAds;

    /**
     * An empty sourcesStr leaves adSources null, so loadAds, showSplash and showAd return at once.
     * Only this constructor registers with AppConfig for onConfigUpdate.
     */
    public AdUnitController(String sourcesStr, AdUnitName adUnitName, String position) {
        if (!TextUtils.isEmpty(sourcesStr)) {
            String[] elems = sourcesStr.split("\\|");
            if (elems != null && elems.length > 0) {
                this.adSources = elems;
            }
        }
        this.adUnitName = adUnitName;
        adCache = new HashMap<>();
        this.position = position;

        // Half the screen height, truncated, with a floor of 200: a height of 300 gives 150, which
        // is raised to 200; the portrait video banner takes the full width instead.
        adSize = (int) (AppInfo.HEIGHT * 0.5) > 200 ? (int) (AppInfo.HEIGHT * 0.5) : 200;
        if (adUnitName == AdUnitName.PORTRAIT_VIDEO_BANNER_AD) {
            adSize = AppInfo.WIDTH;
        }
        // Integer division comes first: adSize 210 gives 10 * 3 = 30, and 1000 gives 150.
        spacing = ((adSize / 20) * 3);
        AppConfig.getInstance().addListener(this);
    }

    public AdUnitController(AdUnitName adUnitName, String position) {
        adCache = new HashMap<>();
        this.adUnitName = adUnitName;
        this.position = position;
    }

    /**
     * Builds the interstitial state from the id list of the three interstitial units; any other
     * unit, an empty list or a null parse result leaves adGroups and standaloneAds null, so
     * requestAd reports failure and loadAndShow returns.
     */
    public AdUnitController(AdUnitName adUnitName) {
        adCache = new HashMap<>();
        this.adUnitName = adUnitName;
        String ids = null;
        switch (adUnitName) {
            case LAUNCH_INTERSTITIAL_AD:
                ids = AdIds.AdIdConfig.LAUNCH_INTERSTITIAL_AD_IDS;
                break;
            case TAB_INTERSTITIAL_AD:
                ids = AdIds.AdIdConfig.TAB_INTERSTITIAL_AD_IDS;
                break;
            case FOREGROUND_INTERSTITIAL_AD:
                ids = AdIds.AdIdConfig.FOREGROUND_INTERSTITIAL_AD_IDS;
                break;
        }
        if (!StringUtils.isEmpty(ids)) {
            List<InterstitialIdPosData> adIds = StreamNativeAdLoader.parseStreamIds(ids, InterstitialIdPosData.class);
            if (adIds == null) {
                return;
            }
            standaloneAds = new ArrayList<>();
            TreeMap<Integer, List<InterstitialIdPosData>> hashMap = new TreeMap<>();//空的treeMap 默认从小到大排序
            adGroups = new ArrayList<>();
            for (int i = 0; i < adIds.size(); i++) {
                InterstitialIdPosData adPosData = adIds.get(i);
                // Bidding entries bypass the priority groups and go straight to standaloneAds.
                if (adPosData.bidding) {
                    standaloneAds.add(adPosData);
                } else {
                    int key = adPosData.priority;
                    List<InterstitialIdPosData> list = hashMap.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        list.add(adPosData);
                        hashMap.put(key, list);
                    } else {
                        list.add(adPosData);
                    }
                }
            }
            if (!CollectionUtils.isEmpty(standaloneAds)) {
                hasStandaloneAds = true;
            }
            // Example: non-bidding entries with priority 2 at price 5 and priority 1 at prices 3
            // and 8 give group 1 with weight 8, followed by group 2 with weight 5.
            for (Integer i : hashMap.keySet()) {
                InterstitialPosConfig data = new InterstitialPosConfig();
                data.positions = hashMap.get(i);
                data.priority = i;
                float de = 0.0f;
                boolean isBidding = false;
                for (int f = 0; f < data.positions.size(); f++) {
                    float price = data.positions.get(f).price;
                    // The maximum starts at 0, so a group whose prices are all zero or negative
                    // gets weight 0.
                    if (price > de)
                        de = price;
                    if (!isBidding && data.positions.get(f).bidding) {
                        isBidding = true;
                    }
                }
                data.weight = de;
                data.enabled = isBidding;
                adGroups.add(data);
            }
            if (!CollectionUtils.isEmpty(adGroups)) {
                bestPrice = adGroups.get(0).weight;
            } else {
                return;
            }
        }
    }

    /**
     * Returns the highest-priced bid that is loaded (failCount 1) and still fresh, or null. As a
     * side effect, loaded but stale bids are paused and reset to failCount 0. Ties keep the
     * earlier entry because the comparison is strict, and a price of 0 or less is never picked.
     * Requires standaloneAds to be set.
     */
    InterstitialIdPosData getBestInterstitial() {
        InterstitialIdPosData best = null;
        float bestWeight = 0;
        for (int i = 0; i < standaloneAds.size(); i++) {
            InterstitialIdPosData p = standaloneAds.get(i);
            if (p.failCount == 1) {
                if (!p.isFresh()) {
                    BaseAdController adLoader = getAdSource(p);
                    adLoader.pause();
                    p.failCount = 0;
                    p.enabled = true;
                    continue;
                }
                if (p.price > bestWeight) {
                    bestWeight = p.price;
                    best = p;
                }
            }
        }
        return best;
    }

    @Override
    public void onConfigUpdate() {
        Logger.info(TAG, "on config update listener");
        if ("reinit".equals(AppConfig.getInstance().getBdState())) {
            if (adCache == null) return;
            getAdSource("bd", AdIds.getAppId("bd"));
            Logger.info(TAG, "bdskd reInit");
        } else if ("reinit".equals(AppConfig.getInstance().getTxState())) {
            if (adCache == null) return;
            getAdSource("tx", AdIds.getAppId("tx"));
            Logger.info(TAG, "txskd reInit");
        } else if ("reinit".equals(AppConfig.getInstance().getTtState())) {
            if (adCache == null) return;
            getAdSource("tt", AdIds.getAppId("tt"));
            Logger.info(TAG, "ttskd reInit");
        }
    }

    public void setAdListener(AdRequestListener listener) {
    }

    /**
     * Maps the four known type names to codes 0-3, each of which clears the listener through
     * setAdListener(null); any other name does nothing. A null adType throws NullPointerException
     * from the string switch.
     */
    public void notifyAdTypeChanged(String adType) {
        int result = -1;
        switch (adType) {
            case "loop_stream_pic":
                result = 1;
                break;
            case "stream_pic":
                result = 3;
                break;
            case "stream_video":
                result = 2;
                break;
            case "tiepian_video":
                result = 0;
                break;
        }
        switch (result) {
            case 0:
            case 1:
            case 2:
            case 3:
                setAdListener((AdRequestListener) null);
                break;
        }
    }

    /**
     * For each source with a non-empty id for this unit and position, gets or creates the cached
     * loader and starts loading it; a null loader is skipped.
     */
    public void loadAds() {
        if (adSources == null || adSources.length <= 0) {
            return;
        }


        for (String adResource : adSources) {

            String id = AdIds.getAdId(adResource, adUnitName, position);
            if (TextUtils.isEmpty(id)) {
                continue;
            }

            BaseAdController adLoader = getAdSource(adResource, id);

            if (adLoader != null) {
                adLoader.load();
            }

        }
    }

    /**
     * Resolves loaders exactly as loadAds does, so a loader not yet cached is created only to be
     * destroyed. Destroyed loaders stay in adCache, and a later loadAds reuses the same instance.
     */
    public void cancelAds() {
        if (adSources == null || adSources.length <= 0) {
            return;
        }


        for (String adResource : adSources) {

            String id = AdIds.getAdId(adResource, adUnitName, position);
            if (TextUtils.isEmpty(id)) {
                continue;
            }

            BaseAdController adLoader = getAdSource(adResource, id);

            if (adLoader != null) {
                adLoader.destroy();
            }

        }
    }

    /**
     * An unknown source stores null under its key, so every later call finds no loader and returns
     * null again.
     */
    public BaseAdController getAdSource(String source, String id) {

        BaseAdController adLoader = adCache.get(source + id);
        if (adLoader == null) {
            if ("bd".equals(source)) {
                adLoader = new BaiduAdSource(id, adUnitName);
            } else if ("tx".equals(source)) {
                adLoader = new GdtAdLoader(id, adUnitName, position);
            } else if ("tt".equals(source)) {
                adLoader = new ToutiaoAdSource(id, adUnitName, position);
            } else if ("ks".equals(source)) {
                adLoader = new KsAdController(id, adUnitName, position);
            }
            adCache.put(source + id, adLoader);
        }
        return adLoader;
    }

    /**
     * Uses the same cache as the other overload, keyed by posData.source joined to posData.posId,
     * so both overloads return one instance for the same pair; a loader built here receives the
     * whole posData.
     */
    public BaseAdController getAdSource(AdPosData posData) {
        BaseAdController adLoader = adCache.get(posData.source + posData.posId);
        if (adLoader == null) {
            if ("bd".equals(posData.source)) {
                adLoader = new BaiduAdSource(adUnitName, posData, position);
            } else if ("tx".equals(posData.source)) {
                adLoader = new GdtAdLoader(adUnitName, posData, position);
            } else if ("tt".equals(posData.source)) {
                adLoader = new ToutiaoAdSource(adUnitName, posData, position);
            } else if ("ks".equals(posData.source)) {
                adLoader = new KsAdController(adUnitName, posData, position);
            }
            adCache.put(posData.source + posData.posId, adLoader);
        }
        return adLoader;
    }

    // Shows a ready ad of the first group directly, otherwise starts the bidding and waterfall requests.
    public void loadAndShow(Activity activity, AdEventListener listener) {
        if (CollectionUtils.isEmpty(adGroups)) {
            return;
        }
        InterstitialIdPosData ready = null;
        // Only the first group is checked, and since the loop has no break, the last loaded entry
        // in it wins.
        InterstitialPosConfig firstGroup = adGroups.get(0);
        if (firstGroup != null) {
            for (int i = 0; i < firstGroup.positions.size(); i++) {
                if (firstGroup.positions.get(i).failCount == 1) {
                    ready = firstGroup.positions.get(i);
                }
            }
        }
        // A loaded first-group entry is shown at once only when there are no bids; otherwise the
        // bids are requested first and requestAd then walks the waterfall from requestPosition.
        if (!hasStandaloneAds && ready != null) {
            showAdInstance(activity, listener, ready, getAdSource(ready));
            return;
        }
        if (hasStandaloneAds) {
            requestStandaloneAds(activity, listener);
        }
        requestAd(activity, listener);
    }

    private void requestStandaloneAds(Activity activity, AdEventListener listener) {
        if (CollectionUtils.isEmpty(standaloneAds)) {
            return;
        }
        // Each bid is reset to failCount 0 before its request, so allLoaded stays false for the
        // list until each entry's failCount changes.
        for (int i = 0; i < standaloneAds.size(); i++) {
            InterstitialIdPosData p = standaloneAds.get(i);
            p.failCount = 0;
            BaseAdController adLoader = getAdSource(p);
            Logger.info(TAG, "request interstitial == " + p.toString());
            adLoader.showInterstitial(activity, new InterstitialBidCallback(this, p, activity, listener, adLoader));
        }
    }

    public boolean canShow() {
        return false;
    }

    /**
     * Tries sources in their configured order and stops at the first loader whose tryShowBanner
     * returns true; if none succeeds, the listener hears nothing from here.
     */
    public void showSplash(Activity activity, ViewGroup adContainer, AdEventListener listener) {
        if (adSources == null || adSources.length <= 0) {
            return;
        }
        for (String adResource : adSources) {
            String id = AdIds.getAdId(adResource, adUnitName, position);
            if (TextUtils.isEmpty(id))
                continue;

            BaseAdController adLoader = getAdSource(adResource, id);

            if (adLoader != null) {
                boolean success = adLoader.tryShowBanner(activity, adContainer, listener);
                if (success) {
                    Logger.info(TAG, "showSplashAd----" + adResource);
                    return;
                }
            }
        }
    }

    /**
     * Unlike showSplash, every source with an id is asked to show in the container, with no stop
     * after the first.
     */
    public void showAd(Activity activity, ViewGroup adContainer, int offsetX, int offsetY, AdEventListener adInstContainer) {

        if (adSources == null || adSources.length <= 0) {
            return;
        }
        for (String adResource : adSources) {

            String id = AdIds.getAdId(adResource, adUnitName, position);
            if (TextUtils.isEmpty(id))
                continue;

            BaseAdController adLoader = getAdSource(adResource, id);

            if (adLoader != null)
                adLoader.showInContainer(activity, adContainer, offsetX, offsetY, adInstContainer);
        }

    }

    /**
     * Known type names return the result of createAd(); any other name returns null.
     */
    public NativeAdData getAdForType(String adType, Activity activity, AdEventListener listener) {
        int result = -1;
        switch (adType) {
            case "loop_stream_pic":
                result = 1;
                break;
            case "stream_pic":
                result = 3;
                break;
            case "stream_video":
                result = 2;
                break;
            case "tiepian_video":
                result = 0;
                break;
        }
        switch (result) {
            case 0:
            case 1:
            case 2:
            case 3:
                return createAd();
        }
        return null;
    }

    public NativeAdData createAd() {
        return null;
    }

    public void applyAdType(String adType, AdRequestListener listener) {
        int result = -1;
        switch (adType) {
            case "loop_stream_pic":
                result = 1;
                break;
            case "stream_pic":
                result = 3;
                break;
            case "stream_video":
                result = 2;
                break;
            case "tiepian_video":
                result = 0;
                break;
        }
        switch (result) {
            case 0:
            case 1:
            case 2:
            case 3:
                setAdListener(listener);
                break;
        }
    }

    /**
     * The position is stored before the switch, so it is kept even when unknown; known names
     * return canShow(), and other names return false.
     */
    public boolean configurePosition(String position) {
        this.position = position;
        int result = -1;
        switch (position) {
            case "loop_stream_pic":
                result = 0;
                break;
            case "stream_pic":
                result = 2;
                break;
            case "stream_video":
                result = 1;
                break;
            case "tiepian_video":
                result = 3;
                break;
        }
        switch (result) {
            case 0:
            case 1:
            case 2:
            case 3:
                return canShow();
        }
        return false;
    }

    public void requestAd(Activity activity, AdEventListener listener) {

        if (CollectionUtils.isEmpty(adGroups)) {
            if (listener != null) {
                listener.onAdFailed("请求失败，无广告id");
            }
            return;
        }
        // An in-range cursor only logs. Any other value, such as requestPosition equal to
        // adGroups.size(), resets the cursor to 0 and shows the best fresh loaded bid, or reports
        // failure when there is none.
        if (requestPosition >= 0 && requestPosition <= adGroups.size() - 1) {
            Logger.info(TAG, "request_position == " + requestPosition);
        } else {
            requestPosition = 0;
            InterstitialIdPosData data_f = getBestInterstitial();
            if (data_f != null && data_f.isFresh()) {
                showAdInstance(activity, listener, data_f, getAdSource(data_f));
            } else {
                AdEventLogger.sendAdShowEvent(adUnitName, "无广告", "");
                AdEventLogger.sendShowFailNetTypeEvent(adUnitName);
                if (listener != null) {
                    listener.onAdFailed("请求失败，无广告");
                }
            }
            return;
        }
        InterstitialPosConfig adGroup = adGroups.get(requestPosition);
        // Example: with a group weight of 8, a loaded bid priced 10 is shown at once; a bid priced
        // exactly 8 is not, because the test is strict.
        bestPrice = adGroup.weight;
        InterstitialIdPosData preBestAd = getBestInterstitial();
        if (preBestAd != null && preBestAd.price > bestPrice) {
            showAdInstance(activity, listener, preBestAd, getAdSource(preBestAd));
            requestPosition = 0;
            return;
        }
        // First pass: the first loaded entry in the group is shown, directly when there are no
        // bids or through showBestAd once no bid has failCount 0; the loop stops at that entry
        // either way.
        for (int i = 0; i < adGroup.positions.size(); i++) {
            InterstitialIdPosData p = adGroup.positions.get(i);
            BaseAdController adLoader = getAdSource(p);
            if (p.failCount == 1) {
                if (hasStandaloneAds) {
                    if (allLoaded(standaloneAds)) {
                        showBestAd(p, activity, listener);
                    }
                } else {
                    showAdInstance(activity, listener, p, adLoader);
                }
                break;
            }
        }
        // A show from the steps above has set the global flag, so here the cursor is reset and no
        // requests are made.
        if (GlobalState.isShowingInterAd) {
            requestPosition = 0;
        } else {
            // Second pass: a loaded entry is shown as in the first pass, while each entry that is
            // not loaded is reset to failCount 0 and requested with a callback that holds this
            // group. While bids are still pending, a loaded entry is passed over and the loop
            // keeps requesting the rest.
            for (int i_2 = 0; i_2 < adGroup.positions.size(); i_2++) {
                InterstitialIdPosData p_2 = adGroup.positions.get(i_2);
                BaseAdController adAdapter = getAdSource(p_2);
                if (p_2.failCount == 1) {
                    if (hasStandaloneAds) {
                        if (allLoaded(standaloneAds)) {
                            showBestAd(p_2, activity, listener);
                            break;
                        }
                    } else if (!GlobalState.isShowingInterAd) {
                        showAdInstance(activity, listener, p_2, adAdapter);
                        break;
                    } else {
                        return;
                    }
                } else {
                    Logger.info(TAG, "request interstitial == " + p_2.toString());
                    p_2.failCount = 0;
                    adAdapter.showInterstitial(activity, new InterstitialLoadCallback(this, p_2, activity, listener, adAdapter, adGroup));
                }
            }
        }
    }

    /**
     * Shows whichever of waterfall entry p and the best fresh loaded bid has the higher price,
     * with p winning ties. When p wins, the bid's loader is paused and the bid is reset to
     * failCount 0, so it must load again. Example: p priced 6 against a bid of 4 shows p and
     * pauses the bid; a bid of 9 is shown instead.
     */
    void showBestAd(InterstitialIdPosData p, Activity activity, AdEventListener listener) {
        if (GlobalState.isShowingInterAd) {
            return;
        }
        InterstitialIdPosData bestS = getBestInterstitial();
        if (bestS != null) {
            if (bestS.price > p.price) {
                p = bestS;
            }
            if (!p.bidding) {
                bestS.failCount = 0;
                bestS.enabled = true;
                getAdSource(bestS).pause();
            }
            showAdInstance(activity, listener, p, getAdSource(p));
            return;
        }
        showAdInstance(activity, listener, p, getAdSource(p));
    }

    /**
     * A null activity only logs and returns. While another interstitial is showing, a bidding
     * adapter is paused and a waterfall one is left alone. Otherwise the global flag is set before
     * showing, and the entry returns to failCount 0 and the cursor to 0, so the next call starts
     * at the first group.
     */
    final void showAdInstance(Activity activity, AdEventListener listener, InterstitialIdPosData data, BaseAdController adAdapter) {
        if (activity == null) {
            AdEventLogger.sendAdShowEvent(adUnitName, "页面销毁", "");
            Logger.info(TAG, "页面不存在啦");
            return;
        }
        if (GlobalState.isShowingInterAd) {
            if (data.bidding) {
                adAdapter.pause();
                return;
            }
            return;
        }
        GlobalState.isShowingInterAd = true;
        adAdapter.showInterstitial(activity, listener);
        AdEventLogger.sendAdShowEvent(adUnitName, data.source + "_" + data.posId, "");
        data.failCount = 0;
        data.enabled = true;
        requestPosition = 0;
        Logger.info(TAG, "show ad == " + data.toString());
    }

    /**
     * True when no entry is still pending (failCount 0); entries at 1 or 2 both count as settled,
     * and a null or empty list gives true.
     */
    public boolean allLoaded(List<InterstitialIdPosData> adDatas) {
        if (adDatas != null && adDatas.size() > 0) {
            for (int i = 0; i < adDatas.size(); i++) {
                if (adDatas.get(i).failCount == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True only when every entry has failCount 2; a null or empty list also gives true.
     */
    public boolean allDone(List<InterstitialIdPosData> adDatas) {
        if (adDatas != null && adDatas.size() > 0) {
            for (int i = 0; i < adDatas.size(); i++) {
                if (adDatas.get(i).failCount != 2) {
                    return false;
                }
            }
        }
        return true;
    }

    public void release() {
    }
}
