package com.melnodex.oldboy.utils.notchutils.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.melnodex.oldboy.utils.notch.NotchImpl;

/**
 * Android 9 and later: the platform's display cutout.
 */
@TargetApi(28)
public class PNotchImpl implements NotchImpl {

    @Override
    public boolean hasNotch(Activity activity) {
        return cutoutOf(activity) != null;
    }

    /**
     * Lets the window draw into the cutout area along the short edges.
     */
    @Override
    public void adaptNotch(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The cutout rects once the window is laid out; null when there is none.
     */
    @Override
    public void getNotchRects(final Activity activity, final RectsCallback callback) {
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                DisplayCutout cutout = cutoutOf(activity);
                callback.onRects(cutout == null ? null : cutout.getBoundingRects());
            }
        });
    }

    private static DisplayCutout cutoutOf(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
