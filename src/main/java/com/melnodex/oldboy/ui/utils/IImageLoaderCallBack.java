package com.melnodex.oldboy.ui.utils;

import android.graphics.Bitmap;

/**
 * Result of ImageLoaderUtils.loadImage(url, callback): the bitmap, and the local file it was
 * cached in.
 */
public interface IImageLoaderCallBack {

    void onLoading(int position, int total);

    void onLoadComplete(Bitmap bitmap);

    void onLoadComplete(String localUrl);

    void onLoadCancel();

    void onLoadFailed();
}
