/* Plain stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): only the members the app calls; loads hand back one plain ad for the placement id asked, or no-fill for an empty id. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.ads.PlainAds;

/** loadFeedAd answers on the main thread: one plain ad, or onNoAd for an empty placement id. */
public class BaiduNativeManager {
    private final Context context;
    private final String placeId;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public BaiduNativeManager(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    public void loadFeedAd(RequestParameters params, final FeedAdListener listener) {
        PlainAds.post(() -> {
            if (PlainAds.noFill(placeId)) {
                listener.onNoAd(3040001, "no fill");
                return;
            }
            List<NativeResponse> ads = new ArrayList<>();
            ads.add(new PlainNativeResponse(context, placeId));
            listener.onNativeLoad(ads);
        });
    }
}
