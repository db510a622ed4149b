/*
 * Reads the ro.miui.notch system property by reflection to detect a notch, calls
 * Window.addExtraFlags by reflection so the window may use the notch area, and reports the notch
 * as one rectangle centred at the top of the screen, sized from the platform's notch_width and
 * notch_height dimensions. The methods keep no state, and failures end in false, no change or a
 * null list.
 */
package com.melnodex.oldboy.utils.notchutils.impl;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Window;

import com.melnodex.oldboy.utils.notch.NotchImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Xiaomi's notch on Android 8: the "ro.miui.notch" property, the notch size from the system's
 * notch_width / notch_height dimensions, and MIUI's extra window flags.
 */
public class XiaomiNotchImpl implements NotchImpl {

    /**
     * Use the notch area in portrait and in landscape.
     */
    private static final int EXTRA_FLAGS = 0x00000100 | 0x00000200 | 0x00000400;

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            // The property is read with default 0, so a device without it reports no notch; only
            // the value 1 counts.
            return (Integer) props.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void adaptNotch(Activity activity) {
        try {
            Window.class.getMethod("addExtraFlags", int.class).invoke(activity.getWindow(), EXTRA_FLAGS);
        } catch (Exception e) {
            // not MIUI: nothing to adapt
        }
    }

    @Override
    public void getNotchRects(Activity activity, RectsCallback callback) {
        Resources res = activity.getResources();
        int widthId = res.getIdentifier("notch_width", "dimen", "android");
        int heightId = res.getIdentifier("notch_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so the callback gets null instead of a
        // zero-size rect.
        if (widthId == 0 || heightId == 0) {
            callback.onRects(null);
            return;
        }
        int width = res.getDimensionPixelSize(widthId);
        int height = res.getDimensionPixelSize(heightId);
        // The rect is centred across the screen: 1080 px wide with a 560 px notch gives left (1080
        // - 560) / 2 = 260 and a rect from 260 to 820.
        int left = (res.getDisplayMetrics().widthPixels - width) / 2;
        List<Rect> rects = new ArrayList<>();
        rects.add(new Rect(left, 0, left + width, height));
        callback.onRects(rects);
    }
}
