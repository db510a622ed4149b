/*
 * Tracks video playback in the content page of SmallVideoFragment. Each callback logs the item
 * position under the ContentPage tag. Completion and errors also send analytics events, and each
 * play start increments the fragment's watchCount, the only state this listener changes.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.kwad.sdk.api.KsContentPage;

class SmallVideoVideoListener implements KsContentPage.VideoListener {

    final SmallVideoFragment owner;

    SmallVideoVideoListener(SmallVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
        Logger.info("ContentPage", "position: " + contentItem.position + "视频PlayCompleted");
        UmengAnalytics.Ins_Analytics.sendEvent("ks_video_event", "complete");
    }

    @Override
    public void onVideoPlayError(KsContentPage.ContentItem contentItem, int code, int extra) {
        Logger.info("ContentPage", "position: " + contentItem.position + "视频PlayError");
        UmengAnalytics.Ins_Analytics.sendEvent("ks_video_event", "error");
        // The error detail joins code and extra with '#'; for example, code 3 and extra -1 give
        // "3#-1".
        UmengAnalytics.Ins_Analytics.sendEvent("ks_video_error_event", String.valueOf(code) + "#" + String.valueOf(extra));
    }

    @Override
    public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
        Logger.info("ContentPage", "position: " + contentItem.position + "视频PlayPaused");
    }

    @Override
    public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
        Logger.info("ContentPage", "position: " + contentItem.position + "视频PlayResume");
    }

    @Override
    public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
        // Counted on every start callback, so the same item started twice adds 2.
        owner.watchCount++;
        Logger.info("ContentPage", "position: " + contentItem.position + "视频PlayStart");
    }
}
