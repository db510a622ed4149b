package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class RetryClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        UmengAnalytics.Ins_Analytics.sendEvent("dpsdk_init_event", "retry");
        // Starts SDK init again; the outcome arrives in DrawInitListener, which hides the loading
        // view again.
        fragment.initDrawVideo();
        fragment.loadFailedView.setVisibility(View.GONE);
        if (fragment.loadingView != null) {
            // The loading view is shown while the new init attempt runs.
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
    }

    final SmallVideoFragment fragment;

    RetryClickListener(SmallVideoFragment fragment) {
        this.fragment = fragment;
    }
}
