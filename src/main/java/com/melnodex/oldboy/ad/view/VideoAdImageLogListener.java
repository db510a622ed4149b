/*
 * Image-load listener for a video ad view. A completed load stops the loading animation and shows
 * the ad panel, and a failed load is logged under VideoAdView.TAG with the URI and the reason.
 * Start and cancel are ignored, and after a failure the loading state stays as it was.
 */
package com.melnodex.oldboy.ad.view;

import android.graphics.Bitmap;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.log.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class VideoAdImageLogListener implements ImageLoadingListener {

    final VideoAdView owner;

    VideoAdImageLogListener(VideoAdView adView) {
        owner = adView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Logger.d(VideoAdView.TAG, imageUri + " load failed: " + failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        owner.setLoadingAnimation(R.id.ad_loading_img, false);
        owner.setAdPanelVis(true);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
