/*
 * Parses one '|'-separated interstitial position string into an InterstitialIdPosData, with
 * enabled true by default.
 */
package com.melnodex.oldboy.ad.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.melnodex.common.format.NumberFormatter;

public class InterstitialIdPosData extends AdPosData {
    public boolean enabled = true;
    public boolean newInterstitial = false;

    @Keep
    public static InterstitialIdPosData newInstance(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Layout is source|priority|posId, then optional new flag, "B" for bidding and price; e.g.
        // "tx|3|123|1|B|50" gives priority 3, newInterstitial true, bidding true and price 50.0.
        // Fewer than three fields gives null.
        String[] ss = data.split("\\|");
        if (ss.length < 3) {
            return null;
        }
        InterstitialIdPosData aps = new InterstitialIdPosData();
        aps.source = ss[0];
        aps.priority = NumberFormatter.parseInt(ss[1], 0);
        aps.posId = ss[2];
        if (ss.length >= 4) {
            aps.newInterstitial = NumberFormatter.parseInt(ss[3], 0) == 1;
        }
        if (ss.length >= 5) {
            aps.bidding = "B".equals(ss[4]);
        }
        if (ss.length >= 6) {
            // Price is read with parseInt and widened to float.
            aps.price = NumberFormatter.parseInt(ss[5], 0);
        }
        return aps;

    }

    @NonNull
    @Override
    public String toString() {
        return ("src:" + source + ",id:" + posId + ",isNewInterstitial:" + newInterstitial + ",price:" + price + ",isBiding:" + bidding);
    }
}
