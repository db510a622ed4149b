package com.melnodex.oldboy.utils.notchutils.impl;

import android.app.Activity;
import android.graphics.Rect;

import com.melnodex.oldboy.utils.notch.NotchImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Vivo's notch on Android 8: android.util.FtFeature, and the notch size Vivo documents
 * (100 x 27 dp, centred at the top).
 */
public class VivoNotchImpl implements NotchImpl {

    private static final int FEATURE_NOTCH = 0x00000020;

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> feature = activity.getClassLoader().loadClass("android.util.FtFeature");
            return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(null, FEATURE_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Vivo offers no switch: a full-screen window already reaches into the notch area.
     */
    @Override
    public void adaptNotch(Activity activity) {
    }

    @Override
    public void getNotchRects(Activity activity, RectsCallback callback) {
        float density = activity.getResources().getDisplayMetrics().density;
        int width = (int) (100 * density + 0.5f);
        int height = (int) (27 * density + 0.5f);
        int left = (activity.getResources().getDisplayMetrics().widthPixels - width) / 2;
        List<Rect> rects = new ArrayList<>();
        rects.add(new Rect(left, 0, left + width, height));
        callback.onRects(rects);
    }
}
