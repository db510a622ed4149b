package com.melnodex.oldboy.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * Small view helpers: sizes, the status bar height and the list position a view carries in its tag.
 */
public class ViewUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The status bar height of activity, from its window when laid out, else from the system
     * dimension.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.top > 0) {
            return frame.top;
        }
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * The list position that the adapter stored as the view's tag; -1 when it holds none.
     */
    public static int getTagPosition(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            return (Integer) tag;
        }
        return -1;
    }

    public static int getPosition(View v) {
        return getTagPosition(v);
    }

    /**
     * Measures view at its wanted size, so that getMeasuredWidth/Height can be read before layout.
     */
    public static void measure(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
