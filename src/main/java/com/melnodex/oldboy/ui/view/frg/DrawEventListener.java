/*
 * Handles callbacks from the DP draw video feed. Each callback is logged, the fragment's loading
 * view is hidden once the feed finishes refreshing or a video plays, and page changes and video
 * ends are sent to analytics.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.bytedance.sdk.dp.IDPDrawListener;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

import java.util.Map;

class DrawEventListener extends IDPDrawListener {
	@Override
	public void onDPClose() {
		Logger.info("maintabmgr", "onDPClose");
	}

	@Override
	public void onDPRefreshFinish() {
		Logger.info("maintabmgr", "onDPRefreshFinish");
		// This and onDPVideoPlay both hide the loading view, so whichever arrives first removes
		// it; hiding it again does nothing.
		if (fragment.loadingView != null) {
			fragment.loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDPVideoPlay(Map<String, Object> map) {
		Logger.info("maintabmgr", "onDPVideoPlay");
		if (fragment.loadingView != null) {
			fragment.loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDPVideoOver(Map<String, Object> map) {
		Logger.info("maintabmgr", "onDPVideoOver");
		// 视频播放结束
		UmengAnalytics.Ins_Analytics.sendEvent("dy_video_event", "complete");
	}

	@Override
	public void onDPPageChange(int position) {
		Logger.info("maintabmgr", "onDPPageChange: " + position);
		// Each page change counts as one play start, so swiping through five videos sends five of
		// each event.
		UmengAnalytics.Ins_Analytics.sendEvent("dy_video_play");
		UmengAnalytics.Ins_Analytics.sendEvent("dy_video_event", "start_play");
	}

	final SmallVideoFragment fragment;

	DrawEventListener(SmallVideoFragment fragment) {
		this.fragment = fragment;
	}
}
