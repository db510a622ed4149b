package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class RetryClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        UmengAnalytics.Ins_Analytics.sendEvent("dpsdk_init_event", "retry");
        // Loads the content page again into the container.
        fragment.onLazyLoad();
        fragment.loadFailedLayout.setVisibility(View.GONE);
        if (fragment.loadingImageView != null) {
            // The loading view is shown while the page loads again.
            fragment.loadingImageView.setVisibility(View.VISIBLE);
        }
    }

    final SmallVideoFragment fragment;

    RetryClickListener(SmallVideoFragment fragment) {
        this.fragment = fragment;
    }
}
