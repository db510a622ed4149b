/*
 * Tints an activity's status bar, darkening the colour by the given alpha first.
 */
package com.melnodex.oldboy.ui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity (Android 5.0 and above).
 */
public class StatusBarUtils {

    /**
     * @param alpha 0 keeps color as it is, 255 makes it black; the values between darken it.
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag must be off and the bar-background flag on, or setStatusBarColor
        // has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    public static void setColor(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, color, alpha);
    }

    private static int darken(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // keep is the share of each channel left: (200, 100, 50) with alpha 51 gives keep 0.8 and
        // (160, 80, 40), and adding 0.5 rounds to the nearest value. Color.rgb makes the result
        // opaque, whereas alpha 0 returns color with its own alpha.
        float keep = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * keep + 0.5);
        int green = (int) (Color.green(color) * keep + 0.5);
        int blue = (int) (Color.blue(color) * keep + 0.5);
        return Color.rgb(red, green, blue);
    }
}
