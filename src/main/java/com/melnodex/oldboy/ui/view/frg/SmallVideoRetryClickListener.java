/*
 * Retry button handler for the small video fragment. It records a retry analytics event, hides the
 * failed layout, shows the loading image and calls onLazyLoad.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class SmallVideoRetryClickListener implements View.OnClickListener {

    final SmallVideoFragment owner;

    SmallVideoRetryClickListener(SmallVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        UmengAnalytics.Ins_Analytics.sendEvent("dpsdk_init_event", "retry");
        owner.loadFailedLayout.setVisibility(View.GONE);
        // The loading image is optional here; SmallVideoPageLoadListener hides it again when the
        // load finishes or fails.
        if (owner.loadingImageView != null) {
            owner.loadingImageView.setVisibility(View.VISIBLE);
        }
        // Loads the content page again into the container.
        owner.onLazyLoad();
    }
}
