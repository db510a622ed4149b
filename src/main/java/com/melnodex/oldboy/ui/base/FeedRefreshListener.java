/*
 * On swipe-to-refresh, resets the shared DataManager singleton, logs a refresh analytics event,
 * then has the fragment pullToRefresh. Post list fragments send a fixed label.
 */
package com.melnodex.oldboy.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;

import com.melnodex.oldboy.data.DataManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.view.community.PostListFrg;

class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseFeedFragment fragment;
    FeedRefreshListener(BaseFeedFragment frg){
        fragment=frg;
    }
    @Override
    public void onRefresh() {
        DataManager.getInstance().reset();
        if (fragment instanceof PostListFrg) {
            UmengAnalytics.Ins_Analytics.sendEvent("event_refresh_album", "帖子列表");
        } else {
            // Every other feed uses the name from its commonBean, so commonBean must be set before
            // a refresh can happen.
            UmengAnalytics.Ins_Analytics.sendEvent("event_refresh_album", fragment.commonBean.mName);
        }
        fragment.pullToRefresh();
    }
}
