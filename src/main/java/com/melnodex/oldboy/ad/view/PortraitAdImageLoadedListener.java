package com.melnodex.oldboy.ad.view;

import android.graphics.Bitmap;
import android.view.View;

import com.melnodex.oldboy.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Reaches the ad view through owner.this$0. Only completion acts; failure and cancel leave the
 * panel as it is.
 */
class PortraitAdImageLoadedListener implements ImageLoadingListener {
    final PortraitVideoAdView$7 owner;

    PortraitAdImageLoadedListener(PortraitVideoAdView$7 owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // access$6200 runs for loading_tv before the panel is made visible.
        PortraitVideoAdView.access$6200(owner.this$0, R.id.loading_tv, false);
        owner.this$0.setAdPanelVis(true);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
