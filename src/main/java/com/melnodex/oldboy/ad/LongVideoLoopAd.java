package com.melnodex.oldboy.ad;

import android.view.View;

import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ad.callback.AdEventListener;

import java.util.List;

/**
 * The stand-in ad AdManager hands to a player's ad view when the unit's ad type is
 * loop_stream_pic (pattern and type LOOP_STREAM_PIC, 1008). It carries no content: seeing it, the
 * ad view (VideoAdView, PortraitVideoAdView) opens a LoopStreamPicAdView, which fetches and rotates
 * the real picture ads of its unit. Used for the long video, portrait video and video insert units.
 */
public class LongVideoLoopAd extends NativeAdData {

    /**
     * @param manager the AdManager handing it out; the ad needs nothing from it.
     */
    public LongVideoLoopAd(AdManager manager) {
        this.adType = AdManager.LOOP_STREAM_PIC;
    }

    @Override
    public void registerView(View container, List<View> clickViews) {
    }

    @Override
    public void setListener(AdEventListener listener) {
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getPatternType() {
        return AdManager.LOOP_STREAM_PIC;
    }

    @Override
    public float getEcpm() {
        return 0;
    }

    @Override
    public int getAdType() {
        return AdManager.LOOP_STREAM_PIC;
    }

    @Override
    public String getSource() {
        return "loop_stream_pic";
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public double getVideoDuration() {
        return 0;
    }

    @Override
    public boolean isAppDownload() {
        return false;
    }

    @Override
    public void reportLoss() {
    }

    @Override
    public void reportWin() {
    }

    @Override
    public void performClick(View view) {
    }

    @Override
    public View getVideoView() {
        return null;
    }
}
