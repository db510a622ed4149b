/*
 * Reacts to the result of DP SDK initialization. On failure it reports the event and swaps the
 * loading view for the failure view. On success it creates the draw widget if needed, hides the
 * loading view and puts the widget's fragment into the container as a child fragment.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class DrawInitListener implements DPSdkConfig.InitListener {
    @Override
    public void onInitComplete(boolean result) {
        if(!result) {
            UmengAnalytics.Ins_Analytics.sendEvent("dpsdk_init_event", "failed");
            if (fragment.loadingView != null) {
                fragment.loadingView.setVisibility(View.GONE);
            }
            if (fragment.loadFailedView != null) {
                fragment.loadFailedView.setVisibility(View.VISIBLE);
            }
            // Returning here keeps the success path from touching drawWidget.
            return;
        }

        UmengAnalytics.Ins_Analytics.sendEvent("dpsdk_init_event", "success");
        // The widget is created only when none exists, so a later successful init reuses the same
        // widget.
        if (fragment.drawWidget == null) {
            fragment.createDrawWidget();
        }
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }
        fragment.contentFragment = fragment.drawWidget.getFragment();
        // commitAllowingStateLoss lets the replace go through even after the fragment's state was
        // saved, where commit would throw.
        fragment.getChildFragmentManager().beginTransaction()
                .replace(R.id.container, fragment.contentFragment).commitAllowingStateLoss();
    }

    final SmallVideoFragment fragment;

    DrawInitListener(SmallVideoFragment fragment) {
        this.fragment = fragment;
    }
}
