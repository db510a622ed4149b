/* Plain stand-in for the Kuaishou SDK (com.kwad.sdk.api): only the members the app calls; ad loads hand back one plain ad for the position id asked, or no-fill for an empty one; the content page is a plain list fragment of a page of videos fetched from the content host (the stand-in server named by -Doldboy.host). */
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.Collections;
import java.util.List;

import standin.ads.PlainAds;

/** The one plain single-picture ad handed back for a position id. */
class PlainNativeAd implements KsNativeAd {
    static final int COLOR = 0xffff7a00;

    private final String posId;
    private final KsImage image;

    PlainNativeAd(Context context, String posId) {
        this.posId = posId;
        this.image = new KsImage(PlainAds.imageUrl(context, "ks", COLOR));
    }

    @Override
    public String getAdDescription() {
        return PlainAds.description("KS", posId);
    }

    @Override
    public String getAppName() {
        return PlainAds.title("KS", posId);
    }

    @Override
    public int getMaterialType() {
        return MATERIAL_TYPE_SINGLE_IMG;
    }

    @Override
    public KsImage getVideoCoverImage() {
        return null;
    }

    @Override
    public List<KsImage> getImageList() {
        return Collections.singletonList(image);
    }

    @Override
    public int getECPM() {
        return PlainAds.priceCents(posId);
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    /** A picture ad: the "video" view is the plain ad view. */
    @Override
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return PlainAds.view(context, getAppName(), COLOR);
    }

    @Override
    public int getInteractionType() {
        return 2;
    }

    @Override
    public void setBidEcpm(int ecpm) {
        Log.d(PlainAds.TAG, "ks win " + posId + " price " + ecpm);
    }

    @Override
    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        Log.d(PlainAds.TAG, "ks loss " + posId + " status " + status + " win price " + reason.winEcpm);
    }

    /** A picture ad plays no video, so the listener gets no video events. */
    @Override
    public void setVideoPlayListener(VideoPlayListener listener) {
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> listener.onAdClicked(view, this));
            }
        }
        PlainAds.post(() -> listener.onAdShow(this));
    }
}
