/*
 * Logs each video playback callback from the KsContentPage with the item position, and reports
 * playback errors and completions to analytics. Play starts are only logged here, because the page
 * listener counts them on page enter.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsContentPage.ContentItem;

class ContentVideoListener implements KsContentPage.VideoListener {

	@Override
	public void onVideoPlayStart(ContentItem contentItem) {
		Logger.debug("ContentPage", "position: " + contentItem.position + "视频PlayStart");
	}

	@Override
	public void onVideoPlayError(ContentItem contentItem, int what, int extra) {
		Logger.debug("ContentPage", "position: " + contentItem.position + "视频PlayError");
		UmengAnalytics.Ins_Analytics.sendEvent("ks_video_event", "error");
		// The two error codes are joined as what#extra, so codes 1 and -1004 are sent as the label
		// "1#-1004". The leading "" makes the + build a string instead of adding the two ints.
		UmengAnalytics.Ins_Analytics.sendEvent("ks_video_error_event", "" + what + "#" + extra);
	}

	@Override
	public void onVideoPlayResume(ContentItem contentItem) {
		Logger.debug("ContentPage", "position: " + contentItem.position + "视频PlayResume");
	}

	@Override
	public void onVideoPlayPaused(ContentItem contentItem) {
		Logger.debug("ContentPage", "position: " + contentItem.position + "视频PlayPaused");
	}

	@Override
	public void onVideoPlayCompleted(ContentItem contentItem) {
		Logger.debug("ContentPage", "position: " + contentItem.position + "视频PlayCompleted");
		// Only completions and errors reach analytics from this listener; resume and pause stay in
		// the log.
		UmengAnalytics.Ins_Analytics.sendEvent("ks_video_event", "complete");
	}

	final SmallVideoFragment fragment;

	ContentVideoListener(SmallVideoFragment fragment) {
		this.fragment = fragment;
	}
}
