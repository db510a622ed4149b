/*
 * Handles the result of one bidding interstitial slot. When a price arrives, it sets the slot's
 * enabled flag to false and failCount to 1, and records the load time and cpm. It then asks the
 * shared controller to show an ad only if the price beats the controller's bestPrice. On failure
 * it sets enabled back to true and failCount to 2.
 */
package com.melnodex.oldboy.ad;

import android.app.Activity;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.ad.bean.BaseAdController;
import com.melnodex.oldboy.ad.bean.InterstitialIdPosData;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.ad.callback.AdStatListener;

class InterstitialBidCallback implements AdStatListener {

    final InterstitialIdPosData data;
    final AdEventListener listener;
    final Activity activity;
    final AdUnitController manager;
    final BaseAdController posGroup;

    InterstitialBidCallback(AdUnitController controller, InterstitialIdPosData posData, Activity activity, AdEventListener l, BaseAdController group) {
        manager = controller;
        data = posData;
        this.activity = activity;
        listener = l;
        posGroup = group;
    }

    @Override
    public void reportValue(String source, float cpm) {
        Logger.log("AdUnitY", "onSuccess interstitial == " + data.toString() + "，cpm :" + cpm);
        data.enabled = false;
        data.failCount = 1;
        data.loadTime = System.currentTimeMillis();
        data.price = cpm;

        Logger.log("AdUnitY", "current_cpm==" + manager.bestPrice);

        // With a single standalone slot the new cpm is compared directly; otherwise it acts only
        // when allLoaded holds for the standalone list, then compares the best interstitial's
        // price.
        if (manager.standaloneAds.size() == 1) {
            if (cpm > manager.bestPrice) {
                manager.showAdInstance(activity, listener, data, posGroup);
            }
        } else if (manager.allLoaded(manager.standaloneAds)) {
            InterstitialIdPosData posData = manager.getBestInterstitial();
            // A price equal to bestPrice does not trigger a show.
            if (posData.price > manager.bestPrice) {
                manager.showAdInstance(activity, listener, posData, manager.getAdSource(posData));
            }
        }
    }

    @Override
    public void reportEvent(String source, String message) {
        Logger.log("AdUnitY", "onFailed interstitial == " + data.toString() + "===" + message);
        data.enabled = true;
        data.failCount = 2;
    }
}
