/*
 * Image-load listener for a video ad view. Only a completed load does anything: it stops the
 * loading animation and shows the ad panel. Start, failure and cancel are ignored, so after a
 * failed image the loading state stays as it was.
 */
package com.melnodex.oldboy.ad.view;

import android.graphics.Bitmap;
import android.view.View;

import com.melnodex.oldboy.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class VideoAdImageListener implements ImageLoadingListener {

    final VideoAdView owner;

    VideoAdImageListener(VideoAdView adView) {
        owner = adView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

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
