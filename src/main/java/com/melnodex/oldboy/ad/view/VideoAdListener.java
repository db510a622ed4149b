/*
 * Turns ad SDK events into VideoAdView state. Presentation shows the ad panel and then stops the
 * loading animation, dismissal closes the view, and tick, progress, failure and click events are
 * ignored.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.callback.AdEventListener;

/*监听来自广告SDK的事件，用来刷新UI状态*/
class VideoAdListener implements AdEventListener {

    final VideoAdView owner;

    VideoAdListener(VideoAdView adView) {
        owner = adView;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onAdDismissed() {
        owner.close();
    }

    @Override
    public void onAdPresent() {
        owner.setAdPanelVis(true);
        owner.setLoadingAnimation(R.id.ad_loading_img, false);
    }

    @Override
    public void onProgress(long l, long l1) {
    }

    @Override
    public void onAdFailed(String s) {
    }

    @Override
    public void onAdClick() {
    }
}
