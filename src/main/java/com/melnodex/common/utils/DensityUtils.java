/*
 * Converts dp to whole pixels by multiplying by a display density and rounding; the Context forms
 * read that context's resources, the others the system's, and every alias ends in toPx.
 */
package com.melnodex.common.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion. The one-argument forms use the display's density.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return toPx(Resources.getSystem().getDisplayMetrics().density, dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context.getResources().getDisplayMetrics().density, dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    private static int toPx(float density, float dp) {
        // Adding 0.5 before the int cast rounds: 10 dp at density 2.75 gives 27.5, plus 0.5 is
        // 28.0, cast to 28.
        return (int) (dp * density + 0.5f);
    }
}
