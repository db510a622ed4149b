/*
 * Image loading listener for the vertical video ad view whose only effect is to make picView
 * visible when a load completes. Start, failure and cancel leave picView as it is.
 */
package com.melnodex.oldboy.ad.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 广告图片加载完成后显示图片
 */
class VerticalAdImageListener implements ImageLoadingListener {
    final VerticalVideoAdView view;

    VerticalAdImageListener(VerticalVideoAdView videoAdView) {
        this.view = videoAdView;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // picView is shown only after its bitmap has loaded.
        this.view.picView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
