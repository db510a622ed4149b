/*
 * Records a counted click event on the BaiduAdSource behind the given feed listener each time a
 * native ad wrapped by that listener is clicked.
 */
package com.melnodex.oldboy.ad;

import com.melnodex.oldboy.ad.bean.NativeAdData;

class NativeAdClickListener implements NativeAdData.AdClickCallback {
    final FeedAdLoadListener feed;

    NativeAdClickListener(FeedAdLoadListener feed) {
        this.feed = feed;
    }

    @Override
    public void onAdClick() {
        this.feed.owner.logEventCounted("点击");
    }
}
