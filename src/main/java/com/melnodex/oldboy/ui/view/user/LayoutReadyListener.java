/*
 * Sizes targetView to sourceView's measured height once the view tree has been laid out. The
 * listener removes itself after the first call, so the height is copied a single time and later
 * layout passes do not keep resizing the target.
 */
package com.melnodex.oldboy.ui.view.user;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserDetailActivity activity;
    final View sourceView;
    final View targetView;

    LayoutReadyListener(UserDetailActivity activity, View sourceView, View targetView) {
        this.activity = activity;
        this.sourceView = sourceView;
        this.targetView = targetView;
    }

    @Override
    public void onGlobalLayout() {
        // Measured height is only valid after layout, which is why this waits for the global
        // layout callback instead of reading it directly.
        int h = sourceView.getMeasuredHeight();
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        params.height = h;
        targetView.setLayoutParams(params);
        // Without this removal, setLayoutParams would trigger another layout and call this
        // listener again.
        sourceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
