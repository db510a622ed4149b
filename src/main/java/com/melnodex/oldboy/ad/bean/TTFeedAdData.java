/*
 * Adapts a TTFeedAd from the bytedance open ad SDK to the app's NativeAdData, reading title,
 * description, image, video and interaction data straight from the SDK object. The eCPM is worked
 * out lazily from the ad's "price" media extra and kept in the inherited ecpm field, which
 * reportLoss then sends back to the SDK. setListener hands SDK video events to a
 * FeedVideoAdListener, and registerView hands click events to a TtNativeListener, both holding
 * this object.
 */
package com.melnodex.oldboy.ad.bean;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.base.log.Logger;

import java.util.List;

public class TTFeedAdData extends NativeAdData {

    public String logTag = "TTNativeAdData";
    public TTFeedAd feedAd;
    AdEventListener adListener;

    /**
     * Sets only the SDK ad and leaves adId and adType unassigned.
     */
    public TTFeedAdData(TTFeedAd feedAd) {
        this.feedAd = feedAd;
    }

    public TTFeedAdData(TTFeedAd ad, int adType, String adId) {
        super();
        this.adId = adId;
        this.feedAd = ad;
        this.adType = adType;
    }

    @Override
    public String getId() {
        return adId;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public float getEcpm() {
        // A stored value above zero is reused; otherwise the price is looked up again on each
        // call.
        if (ecpm <= 0) {
            Object price = feedAd.getMediaExtraInfo().get("price");
            // A missing or non-Integer price returns 0 and leaves ecpm unchanged.
            if(!(price instanceof Integer)){
                return 0f;
            }
            // The price is divided by 100, so a price of 1250 gives an eCPM of 12.5.
            ecpm = ((Integer) price) / 100f;
        }
        return ecpm;
    }

    @Override
    public String getDescription() {
        return feedAd.getDescription();
    }

    @Override
    public String getSource() {
        return "tt";
    }

    @Override
    public String getImageUrl() {
        //这里只取ImageList的第一个
        if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
            TTImage image = feedAd.getImageList().get(0);
            // A null or invalid first image gives null; later images are not tried.
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        }
        return null;
    }

    @Override
    public int getPatternType() {
        return feedAd.getImageMode();
    }

    @Override
    public double getVideoDuration() {
        return feedAd.getVideoDuration();
    }

    @Override
    public View getVideoView() {
        return feedAd.getAdView();
    }

    @Override
    public boolean isAppDownload() {
        // True only for the SDK's download interaction type.
        return feedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    @Override
    public void reportLoss() {
        Logger.log("FeedAdUnit3===", ""+ecpm);
        // Uses the stored ecpm field as it stands, so the value sent is 200 times whatever getEcpm
        // last stored.
        feedAd.loss((double) (ecpm*200), "100", "");
    }

    @Override
    public void reportWin() {

    }

    @Override
    public void performClick(View view) {
    }

    /**
     * 注册广告view的点击事件
     * @param container  需要注册的adview容器
     */
    @Override
    public void registerView(View container, List<View> clickable) {
        TTNativeAd nativeAd = this.feedAd;
        // With no SDK ad there is nothing to register, so the call does nothing.
        if (nativeAd == null) {
            return;
        }
        // The same list is passed as both the click views and the creative views, and container
        // must be a ViewGroup or the cast throws.
        nativeAd.registerViewForInteraction((ViewGroup) container, clickable, clickable, new TtNativeListener(this));
    }

    @Override
    public void setListener(AdEventListener adListener) {
        this.adListener = adListener;
        // This moment is where the loading time counts from, which FeedVideoAdListener reports
        // when playback starts.
        long startTime = System.currentTimeMillis();
        feedAd.setVideoAdListener(new FeedVideoAdListener(this, adListener, startTime));
    }
}
