/*
 * Parses one '|'-separated feed position string into a StreamIdPosData, which adds enabled,
 * timestamp and failTimes fields.
 */
package com.melnodex.oldboy.ad.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.melnodex.common.format.NumberFormatter;

public class StreamIdPosData extends AdPosData {
    public boolean enabled;
    public long timestamp;
    public int failTimes;

    @Keep
    public static StreamIdPosData newInstance(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String[] ss = data.split("\\|");
        // Layout is source|priority|posId, then optional buffer|request, enabled, "B" for bidding
        // and price; e.g. "tt|1|99|2|3|1|B|1.5" gives buffer 2, request 3, enabled, bidding and
        // price 1.5. Fewer than three fields gives null.
        if (ss.length < 3) {
            return null;
        }
        StreamIdPosData aps = new StreamIdPosData();
        aps.source = ss[0];
        aps.priority = NumberFormatter.parseInt(ss[1], 0);
        aps.posId = ss[2];
        // Buffer and request are only read as a pair, so exactly four fields leave both at 0.
        if (ss.length >= 5) {
            aps.buffer = NumberFormatter.parseInt(ss[3], 1);
            aps.request = NumberFormatter.parseInt(ss[4], 1);
        }
        if (ss.length >= 6) {
            // With fewer than six fields enabled stays false.
            aps.enabled = (NumberFormatter.parseInt(ss[5], 1) == 1);
        }
        if (ss.length >= 7) {
            aps.bidding = "B".equals(ss[6]);
        }
        if (ss.length >= 8) {
            aps.price = NumberFormatter.parseFloat(ss[7], 0f);
        }
        return aps;

    }

    /**
     * A position without a floor price (price 0): every ad it brings is kept.
     */
    public boolean isPrivate() {
        return price <= 0;
    }

    @NonNull
    @Override
    public String toString() {
        return ("src:" + source + ",id:" + posId + ",buff:" + buffer + ",request:" + request + ",isbidding:" + bidding + ",price:" + price + ",fail_times:" + failTimes);
    }
}
