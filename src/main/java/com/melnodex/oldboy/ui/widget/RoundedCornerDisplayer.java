package com.melnodex.oldboy.ui.widget;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader displayer: the picture with all four corners rounded.
 */
public class RoundedCornerDisplayer extends RoundedBitmapDisplayer {
    public RoundedCornerDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
