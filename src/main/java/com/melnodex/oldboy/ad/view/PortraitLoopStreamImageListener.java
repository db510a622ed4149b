/*
 * Image-load callback for PortraitLoopStreamPicAdView that makes the target ImageView visible once
 * its bitmap has loaded. Start, failure and cancellation do nothing, so a failed load leaves the
 * view's visibility unchanged.
 */
package com.melnodex.oldboy.ad.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PortraitLoopStreamImageListener implements ImageLoadingListener {
    final PortraitLoopStreamPicAdView loopView;
    /**
     * imageView is the view shown on completion, and the callback's own view argument is not used.
     */
    final ImageView imageView;
    PortraitLoopStreamImageListener(PortraitLoopStreamPicAdView loopView, ImageView imageView) {
        this.loopView = loopView;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {}
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {}
}
