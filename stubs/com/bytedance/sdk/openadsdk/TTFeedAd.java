/* Plain stand-in for the Toutiao/Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members the app calls; loads hand back one plain ad for the code id asked, or no-fill for an empty id. */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
    double getVideoDuration();

    void setVideoAdListener(VideoAdListener listener);

    void loss(Double price, String reason, String winBidder);

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
