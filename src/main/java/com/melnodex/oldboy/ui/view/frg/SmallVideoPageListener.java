/*
 * Observes page transitions in the SDK content page shown by SmallVideoFragment. Every transition
 * is logged with the item position under the ContentPage tag. Entering a page also sends two
 * analytics events: a start_play value under ks_video_event and a separate ks_video_play event, so
 * each page entry counts as a play start.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.kwad.sdk.api.KsContentPage;

class SmallVideoPageListener implements KsContentPage.PageListener {

    final SmallVideoFragment owner;

    SmallVideoPageListener(SmallVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPageEnter(KsContentPage.ContentItem contentItem) {
        Logger.info("ContentPage", "position: " + contentItem.position + "页面Enter");
        UmengAnalytics.Ins_Analytics.sendEvent("ks_video_event", "start_play");
        UmengAnalytics.Ins_Analytics.sendEvent("ks_video_play");
    }

    @Override
    public void onPageLeave(KsContentPage.ContentItem contentItem) {
        Logger.info("ContentPage", "position: " + contentItem.position + "页面Leave");
    }

    @Override
    public void onPagePause(KsContentPage.ContentItem contentItem) {
        Logger.info("ContentPage", "position: " + contentItem.position + "页面Pause");
    }

    @Override
    public void onPageResume(KsContentPage.ContentItem contentItem) {
        Logger.info("ContentPage", "position: " + contentItem.position + "页面Resume");
    }
}
