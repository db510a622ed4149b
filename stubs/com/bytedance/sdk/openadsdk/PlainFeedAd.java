/* Plain stand-in for the Toutiao/Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members the app calls; loads hand back one plain ad for the code id asked, or no-fill for an empty id. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ads.PlainAds;

/** The one plain picture feed ad (large image mode) handed back for a code id. */
class PlainFeedAd implements TTFeedAd {
    static final int COLOR = 0xffe8452c;

    private final Context context;
    private final String codeId;
    private final List<TTImage> images = new ArrayList<>();
    private final Map<String, Object> extra = new HashMap<>();

    PlainFeedAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
        images.add(new TTImage(320, 180, PlainAds.imageUrl(context, "tt", COLOR)));
        extra.put("price", PlainAds.priceCents(codeId));
    }

    @Override
    public String getTitle() {
        return PlainAds.title("TT", codeId);
    }

    @Override
    public String getDescription() {
        return PlainAds.description("TT", codeId);
    }

    @Override
    public List<TTImage> getImageList() {
        return Collections.unmodifiableList(images);
    }

    @Override
    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    @Override
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return extra;
    }

    @Override
    public View getAdView() {
        return PlainAds.view(context, getTitle(), COLOR);
    }

    @Override
    public double getVideoDuration() {
        return 0;
    }

    /** A picture ad plays no video, so the listener gets no video events. */
    @Override
    public void setVideoAdListener(VideoAdListener listener) {
    }

    @Override
    public void loss(Double price, String reason, String winBidder) {
        Log.d(PlainAds.TAG, "tt loss " + codeId + " price " + price + " reason " + reason);
    }

    /** Clicks on clickViews and creativeViews are reported; the show follows the registration. */
    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (creativeViews != null) {
            for (View v : creativeViews) {
                v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
            }
        }
        if (clickViews != null) {
            for (View v : clickViews) {
                if (creativeViews == null || !creativeViews.contains(v)) {
                    v.setOnClickListener(view -> listener.onAdClicked(view, this));
                }
            }
        }
        PlainAds.post(() -> listener.onAdShow(this));
    }
}
