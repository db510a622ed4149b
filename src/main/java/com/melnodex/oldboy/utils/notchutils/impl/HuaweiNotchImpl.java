/*
 * Handles the notch through Huawei system classes loaded by reflection from the activity's class
 * loader, so the code also runs on other devices. hasNotch and getNotchRects call static methods
 * of the size utility class. adaptNotch wraps the window's layout params, adds a flag through the
 * wrapper and applies the params again. Any reflective failure is treated as no notch.
 */
package com.melnodex.oldboy.utils.notchutils.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.WindowManager;

import com.melnodex.oldboy.utils.notch.NotchImpl;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Huawei's notch interface on Android 8 (com.huawei.android.util.HwNotchSizeUtil).
 */
public class HuaweiNotchImpl implements NotchImpl {

    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // A missing class or method lands in the catch and yields false.
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets Huawei's flag that lets the window use the notch area.
     */
    @Override
    public void adaptNotch(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        try {
            Class<?> ex = activity.getClassLoader().loadClass("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> constructor = ex.getConstructor(WindowManager.LayoutParams.class);
            Object wrapped = constructor.newInstance(lp);
            ex.getMethod("addHwFlags", int.class).invoke(wrapped, FLAG_NOTCH_SUPPORT);
            // The same params object is applied again so that the window picks up the change.
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            // not a Huawei system: nothing to adapt
        }
    }

    /**
     * The notch as one rect centred at the top of the screen.
     */
    @Override
    public void getNotchRects(Activity activity, RectsCallback callback) {
        List<Rect> rects = null;
        try {
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            int[] size = (int[]) util.getMethod("getNotchSize").invoke(null);
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // Element 0 is the notch width and element 1 its height; on a 1080 px screen a 200 px
            // notch gives left 440 and a rect from 440 to 640.
            int left = (screenWidth - size[0]) / 2;
            rects = new ArrayList<>();
            rects.add(new Rect(left, 0, left + size[0], size[1]));
        } catch (Exception e) {
            rects = null;
        }
        // The callback is called exactly once, with null when the size could not be read.
        callback.onRects(rects);
    }
}
