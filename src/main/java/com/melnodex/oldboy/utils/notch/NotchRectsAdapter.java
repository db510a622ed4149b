/*
 * Bridges an implementation's rectangle callback to the caller's NotchInfoCallback by filling the
 * NotchInfo that NotchManager created.
 */
package com.melnodex.oldboy.utils.notch;

import android.graphics.Rect;

import java.util.List;

class NotchRectsAdapter implements NotchImpl.RectsCallback {

    final NotchManager manager;
    final NotchImpl.NotchInfo info;
    final NotchImpl.NotchInfoCallback callback;

    NotchRectsAdapter(NotchManager manager, NotchImpl.NotchInfo info, NotchImpl.NotchInfoCallback callback) {
        this.manager = manager;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onRects(List<Rect> rects) {
        // A null or empty list leaves hasNotch false even after hasNotch(activity) returned true,
        // so only a non-empty rectangle list counts as a notch.
        if (rects != null && rects.size() > 0) {
            info.hasNotch = true;
            info.rects = rects;
        }
        callback.onNotchInfo(info);
    }
}
