/* Plain stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): only the members the app calls; loads hand back one plain ad for the placement id asked, or no-fill for an empty id. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.Log;
import android.view.View;

import standin.ads.PlainAds;

/** The one plain picture ad handed back for a placement id; impressions and clicks are logged. */
class PlainNativeResponse implements NativeResponse {
    static final int COLOR = 0xff2932e1;

    private final String placeId;
    private final String imageUrl;
    int impressions;
    int clicks;

    PlainNativeResponse(Context context, String placeId) {
        this.placeId = placeId;
        this.imageUrl = PlainAds.imageUrl(context, "bd", COLOR);
    }

    @Override
    public String getTitle() {
        return PlainAds.title("Baidu", placeId);
    }

    @Override
    public String getDesc() {
        return PlainAds.description("Baidu", placeId);
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    @Override
    public void recordImpression(View view) {
        impressions++;
        Log.d(PlainAds.TAG, "bd impression " + placeId + " #" + impressions);
    }

    @Override
    public void handleClick(View view, boolean useDownloadConfirm) {
        clicks++;
        Log.d(PlainAds.TAG, "bd click " + placeId + " #" + clicks);
    }
}
