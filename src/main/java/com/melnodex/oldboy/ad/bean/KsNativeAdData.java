/*
 * Wraps a KsNativeAd as a NativeAdData with source "ks". registerView needs a ViewGroup container,
 * which it registers with the click views and a KsInteractionListener; setListener stores the
 * listener and installs a KsVideoListener that forwards video start, completion and errors to it.
 * Image URL and pattern type depend on the material type: 1 gives the video cover and pattern 5,
 * anything else the first listed image and pattern 0.
 */
package com.melnodex.oldboy.ad.bean;

import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

public class KsNativeAdData extends NativeAdData {
    static final String TAG = "k";
    private KsNativeAd ksNativeAd;
    private AdEventListener listener;
    private AdUnitName adUnitName;

    public KsNativeAdData(KsNativeAd nativeAd) {
        this.ksNativeAd = nativeAd;
    }

    @Override
    public void registerView(View container, List<View> clickViews) {
        // A container that is not a ViewGroup is ignored, so no clicks are tracked for it.
        if (container instanceof ViewGroup) {
            ksNativeAd.registerViewForInteraction((ViewGroup) container, clickViews, new KsInteractionListener(this));
        }
    }

    @Override
    public String getSource() {
        return "ks";
    }

    @Override
    public String getDescription() {
        return ksNativeAd.getAdDescription();
    }

    @Override
    public String getImageUrl() {
        if (ksNativeAd.getMaterialType() == 1) {
            KsImage image = ksNativeAd.getVideoCoverImage();
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        } else {
            if (ksNativeAd.getImageList() != null && !ksNativeAd.getImageList().isEmpty()) {
                KsImage image = ksNativeAd.getImageList().get(0);
                if (image != null) {
                    return image.getImageUrl();
                }
            }
        }
        // Null when the cover is missing or invalid, or the image list is absent, empty or starts
        // with null.
        return null;
    }

    @Override
    public int getPatternType() {
        return ksNativeAd.getMaterialType() == 1 ? 5 : 0;
    }

    @Override
    public float getEcpm() {
        if (ecpm <= 0) {
            // The 1f factor forces float division; computed once and cached, e.g. 850 becomes 8.5.
            ecpm = 1f * ksNativeAd.getECPM() / 100f;
        }
        return ecpm;
    }

    @Override
    public String getTitle() {
        // The title shown is the app name.
        return ksNativeAd.getAppName();
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public String getId() {
        return adId;
    }

    @Override
    public double getVideoDuration() {
        return ksNativeAd.getVideoDuration();
    }

    @Override
    public View getVideoView() {
        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .dataFlowAutoStart(true)
                .build();
        // Asks the SDK for a video view on each call, with sound on and the application context.
        return ksNativeAd.getVideoView(App.getContext(), config);
    }

    @Override
    public boolean isAppDownload() {
        return ksNativeAd.getInteractionType() == 1;
    }

    @Override
    public void reportLoss() {
        AdExposureFailedReason failedReason = new AdExposureFailedReason();
        // Winning price is the stored ecpm times 200, truncated, e.g. 8.5 gives 1700.
        failedReason.winEcpm = (int) (ecpm * 200);
        ksNativeAd.reportAdExposureFailed(2, failedReason);
    }

    @Override
    public void reportWin() {
        // Bids the SDK's own ecpm, not the cached field.
        ksNativeAd.setBidEcpm(ksNativeAd.getECPM());
    }

    public KsNativeAdData(AdUnitName unitName, KsNativeAd ksNativeAd, int adType, String adId) {
        this.adUnitName = unitName;
        this.adId = adId;
        this.ksNativeAd = ksNativeAd;
        this.adType = adType;
    }

    @Override
    public void performClick(View view) {

    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
        ksNativeAd.setVideoPlayListener(new KsVideoListener(this, listener));
    }

}
