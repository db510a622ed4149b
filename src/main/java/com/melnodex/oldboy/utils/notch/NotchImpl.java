/*
 * Sets the contract each device-specific notch implementation meets: detect a cutout, adapt an
 * Activity to it, and deliver cutout rectangles through a callback.
 */
package com.melnodex.oldboy.utils.notch;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface NotchImpl {

    interface BooleanCallback {
        void onResult(boolean hasNotch);
    }
    interface RectsCallback {
        void onRects(List<Rect> rects);
    }
    interface NotchInfoCallback {
        void onNotchInfo(NotchInfo info);
    }
    /**
     * Stays at hasNotch false and rects null unless NotchRectsAdapter fills it.
     */
    class NotchInfo {
        public boolean hasNotch;
        public List<Rect> rects;
    }

    boolean hasNotch(Activity activity);
    void adaptNotch(Activity activity);
    void getNotchRects(Activity activity, RectsCallback callback);

}
