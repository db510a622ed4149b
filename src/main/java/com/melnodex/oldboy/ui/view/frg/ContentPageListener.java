/*
 * Logs each page transition of the KsContentPage together with the item position. Only entering a
 * page also sends analytics, counting it as a play start.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsContentPage.ContentItem;

class ContentPageListener implements KsContentPage.PageListener {
	@Override
	public void onPageEnter(ContentItem contentItem) {
		Logger.debug("ContentPage", "position: " + contentItem.position + "页面Enter");
		// Entering a page is where a play start is counted, so the start event and the play
		// counter are both sent here, while the video listener's play-start callback only logs.
		UmengAnalytics.Ins_Analytics.sendEvent("ks_video_event", "start_play");
		UmengAnalytics.Ins_Analytics.sendEvent("ks_video_play");
	}

	@Override
	public void onPageLeave(ContentItem contentItem) {
		Logger.debug("ContentPage", "position: " + contentItem.position + "页面Leave");
	}

	@Override
	public void onPagePause(ContentItem contentItem) {
		Logger.debug("ContentPage", "position: " + contentItem.position + "页面Pause");
	}

	@Override
	public void onPageResume(ContentItem contentItem) {
		Logger.debug("ContentPage", "position: " + contentItem.position + "页面Resume");
	}

	final SmallVideoFragment fragment;

	ContentPageListener(SmallVideoFragment fragment) {
		this.fragment = fragment;
	}
}
