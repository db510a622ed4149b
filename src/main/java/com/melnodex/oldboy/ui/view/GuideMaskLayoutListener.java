/*
 * Waits for the target view's first global layout, then shows the guide mask over that view's
 * on-screen bounds and stores a preference flag recording that the guide was shown.
 */
package com.melnodex.oldboy.ui.view;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.melnodex.base.utils.PrefUtils;
import com.melnodex.oldboy.ui.utils.ViewUtils;
import com.melnodex.oldboy.ui.widget.GuideMask;

/**
 * 引导布局监听器
 */
class GuideMaskLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainActivity activity;
    final View view;

    GuideMaskLayoutListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Removing itself makes the mask appear once per registration instead of on every
            // relayout; below API 16 this method is unavailable and the listener stays attached.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        int[] location = new int[2];
        int statusHeight = ViewUtils.getStatusBarHeight(activity);
        view.getLocationOnScreen(location);
        // Bounds are left, top, right, bottom with the status bar height taken off both vertical
        // edges, e.g. y=300, height 100 and a 60px bar give top 240 and bottom 340.
        int[] rect = new int[]{location[0], location[1] - statusHeight, location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight() - statusHeight};
        GuideMask.show(activity, rect);
        PrefUtils.putBoolean("key_guide_mask", true);
    }

}
