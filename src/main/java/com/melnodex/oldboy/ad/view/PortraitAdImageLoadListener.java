/*
 * Image loading listener for the portrait video ad view. A completed load clears the loading_tv
 * indicator and shows the ad panel, a failure is only logged under the view's TAG, and start and
 * cancel do nothing.
 */
package com.melnodex.oldboy.ad.view;

import android.graphics.Bitmap;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.log.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PortraitAdImageLoadListener implements ImageLoadingListener{
    final PortraitVideoAdView view;
    PortraitAdImageLoadListener(PortraitVideoAdView adView) {this.view = adView;}
    @Override
    public void onLoadingStarted(String s, View view) {
    }
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // A failed load leaves the loading indicator as it is and does not show the panel.
        Logger.e(PortraitVideoAdView.TAG, s + " load failed: " + failReason);
    }
    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // setLoadingIndicator runs for loading_tv before the panel is made visible.
        this.view.setLoadingIndicator(R.id.loading_tv, false);
        this.view.setAdPanelVis(true);
    }
    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
