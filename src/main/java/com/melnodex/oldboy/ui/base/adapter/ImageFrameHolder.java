/*
 * Plain holder pairing a FrameLayout with the ImageView inside it.
 */
package com.melnodex.oldboy.ui.base.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageFrameHolder {
    public FrameLayout frameLayout;
    public ImageView imageView;
}
