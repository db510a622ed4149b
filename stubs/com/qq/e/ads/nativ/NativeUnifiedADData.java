/* Plain stand-in for the GDT ad SDK (com.qq.e): only the members the app calls; loads hand back one plain ad for the slot id asked, or no-fill for an empty id. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.List;

import standin.ads.PlainAds;

/** One plain picture ad (pattern type 1) for a slot. */
public class NativeUnifiedADData {
    static final int COLOR = 0xff1e6fd9;

    private final Context context;
    private final String posId;
    private final String imgUrl;
    private NativeADEventListener eventListener;
    private DownloadConfirmListener downloadConfirmListener;

    NativeUnifiedADData(Context context, String posId) {
        this.context = context;
        this.posId = posId;
        this.imgUrl = PlainAds.imageUrl(context, "gdt", COLOR);
    }

    public String getTitle() {
        return PlainAds.title("GDT", posId);
    }

    public String getDesc() {
        return PlainAds.description("GDT", posId);
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getAdPatternType() {
        return 1;
    }

    public int getECPM() {
        return PlainAds.priceCents(posId);
    }

    public String getECPMLevel() {
        return String.valueOf(getECPM());
    }

    public int getVideoDuration() {
        return 0;
    }

    public boolean isAppAd() {
        return false;
    }

    public void sendWinNotification(int price) {
        Log.d(PlainAds.TAG, "gdt win " + posId + " price " + price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        Log.d(PlainAds.TAG, "gdt loss " + posId + " price " + price + " reason " + reason);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    /** Clicks on clickViews are reported to the event listener; the exposure follows the bind. */
    public void bindAdToView(Context ctx, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
        }
        PlainAds.post(() -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    /** A picture ad has no video: the media view shows the plain ad view. */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaView.removeAllViews();
        mediaView.addView(PlainAds.view(mediaView.getContext(), getTitle(), COLOR));
    }

    public void resume() {
    }

    /** A picture ad has no video to stop. */
    public void stopVideo() {
    }

    /** A picture ad has no video to resume. */
    public void resumeVideo() {
    }

    public void destroy() {
        eventListener = null;
        downloadConfirmListener = null;
    }
}
