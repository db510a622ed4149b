/*
 * Handles the result of one interstitial slot inside a bid pool. A loaded slot is shown at once
 * when the controller has no standalone ads and no interstitial is on screen. Otherwise it goes to
 * showBestAd once allLoaded holds for the standalone list. On failure it first tries the
 * best-priced interstitial, then moves the controller to its next request position when allDone
 * holds for the pool. Failing that, it passes the first loaded slot in the pool to showBestAd.
 */
package com.melnodex.oldboy.ad;

import android.app.Activity;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.ad.bean.BaseAdController;
import com.melnodex.oldboy.ad.bean.InterstitialIdPosData;
import com.melnodex.oldboy.ad.bean.InterstitialPosConfig;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.ad.callback.AdStatListener;
import com.melnodex.oldboy.data.global.GlobalState;

class InterstitialLoadCallback implements AdStatListener {

    final BaseAdController posGroup;
    final AdEventListener listener;
    final InterstitialPosConfig bidPool;
    final Activity activity;
    final InterstitialIdPosData data;
    final AdUnitController manager;

    InterstitialLoadCallback(AdUnitController controller, InterstitialIdPosData posData, Activity activity, AdEventListener l, BaseAdController group, InterstitialPosConfig pool) {
        manager = controller;
        data = posData;
        this.activity = activity;
        listener = l;
        posGroup = group;
        this.bidPool = pool;
    }

    @Override
    public void reportValue(String source, float cpm) {
        Logger.log("AdUnitY", "onSuccess interstitial == " + data.toString() + "，cpm :" + cpm);
        // failCount 1 marks a loaded slot; the failure path below searches the pool for that
        // value.
        data.enabled = false;
        data.failCount = 1;
        data.loadTime = System.currentTimeMillis();
        if (!manager.hasStandaloneAds && !GlobalState.isShowingInterAd) {
            manager.showAdInstance(activity, listener, data, posGroup);
        } else if (manager.allLoaded(manager.standaloneAds)) {
            manager.showBestAd(data, activity, listener);
        }
    }

    @Override
    public void reportEvent(String source, String message) {
        Logger.log("AdUnitY", "onFailed interstitial == " + data.toString() + "===" + message);
        data.enabled = true;
        data.failCount = 2;

        InterstitialIdPosData posData = manager.getBestInterstitial();
        //当前没有正在播放，并且价格更高
        if (posData != null && !GlobalState.isShowingInterAd && posData.price > manager.bestPrice)
            manager.showAdInstance(activity, listener, posData, manager.getAdSource(posData));
        else if (manager.allDone(bidPool.positions)) {
            // Reached only when every position in this pool is done and no better ad could be
            // shown.
            ++manager.requestPosition;
            manager.requestAd(activity, listener);
        } else if (manager.allLoaded(bidPool.positions)) {
            for (int i = 0; i < bidPool.positions.size(); ++i) {
                InterstitialIdPosData d = bidPool.positions.get(i);
                // Only the first slot with failCount 1 is passed on; the loop then stops.
                if (d.failCount == 1) {
                    manager.showBestAd(d, activity, listener);
                    break;
                }
            }
        }
    }
}
