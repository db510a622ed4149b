package com.melnodex.oldboy.ad.view;

import android.graphics.Bitmap;
import android.view.View;

import com.melnodex.oldboy.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Reaches the ad view through owner. Only completion acts; failure and cancel leave the
 * panel as it is.
 */
class PortraitAdImageLoadedListener implements ImageLoadingListener {
    final PortraitVideoAdView owner;

    PortraitAdImageLoadedListener(PortraitVideoAdView owner) {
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
        // setLoadingIndicator runs for loading_tv before the panel is made visible.
        owner.setLoadingIndicator(R.id.loading_tv, false);
        owner.setAdPanelVis(true);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
