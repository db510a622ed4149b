/*
 * Wraps a NativeUnifiedADData as a NativeAdData with source "tx", passing text, image, pattern
 * type, price and lifecycle calls through to it. registerView finds a NativeAdContainer, binds the
 * ad to it using the top activity, installs a GdtNativeListener, removes ImageViews sitting
 * directly in the container, and for pattern type 2 binds the R.id.item_video MediaView with a
 * GdtVideoListener. Both listeners read tag and listener from this object at event time.
 */
package com.melnodex.oldboy.ad.bean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class GdtNativeAdData extends NativeAdData {
    /**
     * Log tag read by GdtNativeListener and GdtVideoListener.
     */
    public String tag = "TTNativeAdData";

    public NativeUnifiedADData nativeAd;
    /**
     * Set only by the four-argument constructor; when null the video autoplays muted.
     */
    private AdUnitName adUnitName;
    AdEventListener listener;

    public GdtNativeAdData(NativeUnifiedADData nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void performClick(View container) {

    }

    @Override
    public View getVideoView() {
        return null;
    }


    @Override
    public String getSource() {
        return "tx";
    }

    @Override
    public String getDescription() {
        return nativeAd.getDesc();
    }

    @Override
    public String getImageUrl() {
        return nativeAd.getImgUrl();
    }

    @Override
    public int getPatternType() {
        return nativeAd.getAdPatternType();
    }

    @Override
    public float getEcpm() {
        if (ecpm <= 0) {
            // Computed once as the SDK value over 100, e.g. 1234 becomes 12.34, then cached; a
            // positive value given through setEcpm is kept instead.
            ecpm = nativeAd.getECPM() / 100f;
        }
        return ecpm;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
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
        return nativeAd.getVideoDuration() / 1000;
    }

    @Override
    public boolean isAppDownload() {
        return nativeAd.isAppAd();
    }

    @Override
    public void reportLoss() {
        // Loss price is the stored ecpm times 200, truncated, e.g. 12.34 gives 2468; it reads the
        // field, so it is 0 if neither getEcpm nor setEcpm has set it.
        nativeAd.sendLossNotification((int) (ecpm * 200), 1, "");
    }

    @Override
    public void reportWin() {
        // The win notice passes the SDK's own ecpm, not the cached field.
        nativeAd.sendWinNotification(nativeAd.getECPM());
    }

    public String getEcpmLevel() {
        return nativeAd.getECPMLevel();
    }

    public void destroy() {
        nativeAd.destroy();
    }

    public void resume() {
        nativeAd.resume();
    }

    public void stopVideo() {
        nativeAd.stopVideo();
    }

    public void resumeVideo() {
        nativeAd.resumeVideo();
    }

    @Override
    public void registerView(View container, List<View> clickViews) {

        if (nativeAd == null) {
            return;
        }
        ViewGroup adContainer;
        // A container that is not itself a NativeAdContainer must hold one with id
        // ll_real_ad_content; otherwise binding is skipped.
        if (container instanceof NativeAdContainer) {
            adContainer = (NativeAdContainer) container;
        } else {
            adContainer = container.findViewById(R.id.ll_real_ad_content);
        }

        if (adContainer == null || !(adContainer instanceof NativeAdContainer)) {
            return;
        }

        // With no top activity the ad stays unbound and no event listener is installed.
        Activity activity = App.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        nativeAd.bindAdToView(activity, (NativeAdContainer) adContainer, null, clickViews);

        nativeAd.setNativeAdEventListener(new GdtNativeListener(this));

        // 移除容器中直接包含的ImageView
        int childCount = adContainer.getChildCount();
        View child;
        // Walks children from the end so that removing one does not shift the indexes still to
        // visit.
        for (int i = childCount - 1; i >= 0; i--) {
            child = adContainer.getChildAt(i);
            if (child instanceof ImageView) {
                adContainer.removeView(child);
            }
        }
        if (nativeAd.getAdPatternType() == 2) {
            MediaView nativeAdMedia =
                    adContainer.findViewById(R.id.item_video);
            if (nativeAdMedia == null) {
                return;
            }

            // Sound stays on only for PORTRAIT_VIDEO_START_AD and VIDEO_INSERT_AD units.
            boolean autoPlayMuted = (adUnitName != AdUnitName.PORTRAIT_VIDEO_START_AD && adUnitName != AdUnitName.VIDEO_INSERT_AD);

            nativeAd.bindMediaView(nativeAdMedia,
                    new VideoOption.Builder()
                            .setAutoPlayMuted(autoPlayMuted)
                            .setAutoPlayPolicy(0)
                            .setNeedCoverImage(true)
                            .build(),
                    new GdtVideoListener(this));
        }
    }

    public GdtNativeAdData(NativeUnifiedADData nativeAd, int adType, AdUnitName unitName, String id) {
        this.adId = id;
        this.nativeAd = nativeAd;
        this.adType = adType;
        adUnitName = unitName;

    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }
}
