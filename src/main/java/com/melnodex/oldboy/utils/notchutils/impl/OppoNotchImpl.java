package com.melnodex.oldboy.utils.notchutils.impl;

import android.app.Activity;
import android.graphics.Rect;

import com.melnodex.oldboy.utils.notch.NotchImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Oppo's notch on Android 8: a system feature flag and the fixed notch size Oppo documents
 * (324 x 80 px, centred at the top).
 */
public class OppoNotchImpl implements NotchImpl {

    private static final int NOTCH_WIDTH = 324;
    private static final int NOTCH_HEIGHT = 80;

    @Override
    public boolean hasNotch(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Oppo offers no switch: a full-screen window already reaches into the notch area.
     */
    @Override
    public void adaptNotch(Activity activity) {
    }

    @Override
    public void getNotchRects(Activity activity, RectsCallback callback) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int left = (screenWidth - NOTCH_WIDTH) / 2;
        List<Rect> rects = new ArrayList<>();
        rects.add(new Rect(left, 0, left + NOTCH_WIDTH, NOTCH_HEIGHT));
        callback.onRects(rects);
    }
}
