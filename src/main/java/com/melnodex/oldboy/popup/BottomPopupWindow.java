/*
 * Shows a content view as a panel that slides up from the bottom of an activity's window. Builder
 * carries the settings: activity, content view, height and full-screen flag. show inflates
 * popup_bottom, puts the content into content_parent_fl pinned to the bottom, starts the slide-in
 * and shows the window at the bottom of the decor view. dismiss and clicks on the popup_bottom
 * root start the slide-out. Its update listener calls the real PopupWindow.dismiss only once the
 * panel has moved down by its full height. All slides share a 400 ms throttle stored in
 * lastAnimTime.
 */
package com.melnodex.oldboy.popup;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.utils.ViewUtils;

public class BottomPopupWindow extends PopupWindow {

    /**
     * Slide length in milliseconds, and also the minimum gap between two accepted animateSlide
     * calls.
     */
    private static final int ANIMATION_DURATION = 400;

    protected BottomPopupWindow(Builder builder) {
        this.builder = builder;
    }

    protected Builder builder;

    private long lastAnimTime = 0;

    private RelativeLayout container;

    private FrameLayout contentParent;

    @Override
    public void dismiss() {
        // Before show has built container and contentParent, this does nothing. Afterwards it only
        // starts the slide-out, and the window closes when that animation reaches its end.
        if (contentParent != null && container != null && builder.contentView != null) {
            animateSlide(false, contentParent, builder.height, container);
        }
    }

    @Override
    public void setContentView(View contentView) {
        // Stores the view in the builder instead of the window, so show can later wrap it in
        // popup_bottom. Nothing happens while builder is null.
        if (builder != null) {
            builder.contentView = contentView;
        }
    }

    public void show() {

        if (builder != null && builder.activity != null) {

            RelativeLayout layout = (RelativeLayout) View.inflate(builder.activity, R.layout.popup_bottom, null);
            this.container = layout;
            this.contentParent = (FrameLayout) layout.findViewById(R.id.content_parent_fl);
            // A height of zero or less means "measure the content". For example, setHeight2(0) on
            // a view measuring 600 px gives a 600 px panel. The content view must be set by now,
            // because it is used here and below without a null check.
            if (builder.height <= 0) {
                ViewUtils.measure(builder.contentView);
                builder.height = builder.contentView.getMeasuredHeight();
            }
            // The panel is AppInfo.WIDTH wide and builder.height tall, and is aligned to the
            // bottom of the popup_bottom root.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppInfo.WIDTH, builder.height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentParent.setLayoutParams(layoutParams);
            contentParent.addView(builder.contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            // The slide-in starts before the window is shown, so the panel first appears pushed
            // down by its own height.
            animateSlide(true, contentParent, builder.height, layout);

            // A click on the popup_bottom root starts the slide-out, under the same 400 ms
            // throttle as dismiss.
            layout.setOnClickListener((v) -> {
                if (builder.contentView == null) {
                    return;
                }
                animateSlide(false, contentParent, builder.height, container);
            });

            super.setContentView(layout);
            setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            // In full-screen mode the window covers the whole screen, so the dimming backdrop is
            // visible. Otherwise the window is only as tall as the panel.
            if (builder.fullScreen) {
                setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
            } else {
                setHeight(builder.height);
            }
            setTouchable(true);
            setFocusable(true);
            // Outside touches do not close the window; only a root click or dismiss does.
            setOutsideTouchable(false);
            setBackgroundDrawable(new ColorDrawable());
            // Asks for the window to be resized when the soft keyboard appears.
            setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (builder.activity.getWindow() != null) {
                try {
                    // Any exception from showing is printed and swallowed, and the popup then
                    // simply stays hidden.
                    showAtLocation(builder.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 滑动动画
     */
    private void animateSlide(boolean in, View animView, int contentHeight, View contentBack) {
        // Calls arriving within 400 ms of the last accepted one are dropped. For example, if the
        // slide-in starts at t=1000 ms, a tap at 1300 ms is ignored and one at 1400 ms slides out.
        if (System.currentTimeMillis() - lastAnimTime < ANIMATION_DURATION) {
            return;
        }
        lastAnimTime = System.currentTimeMillis();
        if (in) {
            ObjectAnimator translationYForPanel = ObjectAnimator.ofFloat(animView, "translationY", contentHeight, 0);
            translationYForPanel.setDuration(ANIMATION_DURATION);
            translationYForPanel.setInterpolator(new AccelerateDecelerateInterpolator());

            if (builder.fullScreen) {
                translationYForPanel.addUpdateListener((animation -> {
                    Float value = (Float) animation.getAnimatedValue();
                    // Alpha is 255 minus (0.4 + 0.6 × value / height) × 255. At value = height the
                    // result is 0, fully transparent. At value = 0 it is 255 − 102 = 153, about
                    // 60% black. So the backdrop darkens while the panel rises.
                    int color = Color.argb((int) (255 - (0.4f + 0.6f * value / contentHeight) * +255), 0, 0, 0);
                    contentBack.setBackgroundColor(color);
                }));
            }


            translationYForPanel.start();
        } else {
            ObjectAnimator translationYForPanel = ObjectAnimator.ofFloat(animView, "translationY", 0, contentHeight);
            translationYForPanel.setDuration(ANIMATION_DURATION);
            translationYForPanel.setInterpolator(new AccelerateDecelerateInterpolator());

            translationYForPanel.addUpdateListener((animation -> {
                Float value = (Float) animation.getAnimatedValue();
                if (builder.fullScreen) {
                    int color = Color.argb((int) (255 - (0.4f + 0.6f * value / contentHeight) * +255), 0, 0, 0);
                    contentBack.setBackgroundColor(color);
                }
                // The final frame yields exactly contentHeight. super.dismiss then calls
                // PopupWindow.dismiss directly, skipping the override that would only restart this
                // animation. It is skipped if the activity is missing or finishing, and exceptions
                // are printed.
                if (Float.compare(value, contentHeight) == 0) {
                    if (builder.activity != null && !builder.activity.isFinishing()) {
                        try {
                            super.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }));


            translationYForPanel.start();
        }
    }

    /**
     * Defaults: full-screen on, and height 0, which makes show measure the content.
     */
    public static class Builder {

        protected boolean fullScreen;

        protected View contentView;

        protected Activity activity;

        protected int height;

        public Builder(@NonNull Activity activity) {
            this.activity = activity;
            fullScreen = true;
        }

        public Builder setContentView2(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Builds a new window on every call.
         */
        public void show() {
            build().show();
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setHeight2(int height) {
            this.height = height;
            return this;
        }

        public BottomPopupWindow build() {
            BottomPopupWindow popupWindow = new BottomPopupWindow(Builder.this);
            return popupWindow;
        }
    }

}
