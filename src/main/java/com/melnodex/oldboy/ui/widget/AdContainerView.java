package com.melnodex.oldboy.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash ad's frame. Once touch views or a touch area are set, only touches that start on one
 * of them reach the ad; all others are dropped. With none set, every touch goes through.
 */
public class AdContainerView extends FrameLayout {
    private final List<View> touchViews = new ArrayList<>();
    private Rect touchArea;
    private boolean blocking;

    public AdContainerView(Context context) {
        super(context);
    }

    public AdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTouchView(View view) {
        if (view != null) {
            touchViews.add(view);
        }
    }

    /**
     * The area (in this view's parent's coordinates, like getLeft()/getTop()) where touches pass.
     */
    public void setTouchArea(int left, int top, int right, int bottom) {
        touchArea = new Rect(left, top, right, bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            blocking = (!touchViews.isEmpty() || touchArea != null) && !isAllowed(ev);
        }
        if (blocking) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAllowed(MotionEvent ev) {
        if (touchArea != null && touchArea.contains((int) ev.getX() + getLeft(), (int) ev.getY() + getTop())) {
            return true;
        }
        int[] location = new int[2];
        Rect rect = new Rect();
        for (View view : touchViews) {
            if (view.getVisibility() != VISIBLE) {
                continue;
            }
            view.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }
}
