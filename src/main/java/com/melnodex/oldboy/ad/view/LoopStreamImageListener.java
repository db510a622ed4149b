/*
 * Image-load callback for LoopStreamPicAdView. On a completed load it hides the view's
 * loadingImage placeholder and reveals the target ImageView. Start, failure and cancellation are
 * ignored, so after a failed load the placeholder remains and the image is not revealed.
 */
package com.melnodex.oldboy.ad.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class LoopStreamImageListener implements ImageLoadingListener {
    final LoopStreamPicAdView loopView;
    final ImageView imageView;
    LoopStreamImageListener(LoopStreamPicAdView loopView, ImageView imageView) {
        this.loopView = loopView;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {}
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        loopView.loadingImage.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {}
}
