/* Plain stand-in for the GDT ad SDK (com.qq.e): only the members the app calls; loads hand back one plain ad for the slot id asked, or no-fill for an empty id. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.ads.PlainAds;

public class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers on the main thread: one plain ad, or onNoAD for an empty slot id. */
    public void loadData(int count) {
        PlainAds.post(() -> {
            if (PlainAds.noFill(posId)) {
                listener.onNoAD(new AdError(5004, "no fill"));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            ads.add(new NativeUnifiedADData(context, posId));
            listener.onADLoaded(ads);
        });
    }
}
