/*
 * Shows a content view centred over a full-screen backdrop that fades to 60% black. Builder
 * carries the settings: activity, content view, tap-to-dismiss, touchable and focusable. show
 * inflates center_popupwindow, moves the content view into it, starts the dim animation and shows
 * the window over the activity's android.R.id.content. dismiss and backdrop taps both go through
 * animateDim(false), which closes at once with no fade-out. The constructor is private, so windows
 * come only from Builder.build.
 */
package com.melnodex.oldboy.popup;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melnodex.oldboy.R;

public class CenterPopupWindow extends PopupWindow {

    private static final String TAG = "CenterPopupWindow";

    public static class Builder {
        private Activity activity;
        private boolean autoDismiss;
        private View contentView;
        private boolean dismissOnClick;//标识是否有点击背景自动消失的能力
        private boolean touchable;//标识背景是否可触摸
        private boolean focusable;//标识弹窗是否获得焦点

        /**
         * Defaults: no tap-to-dismiss, a touchable backdrop and a focusable window.
         */
        public Builder(@NonNull Activity activity) {
            this.activity = activity;
            this.dismissOnClick = false;
            this.touchable = true;
            this.focusable = true;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setTouchable2(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public Builder setFocusable2(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public CenterPopupWindow build() {
            CenterPopupWindow popupWindow = new CenterPopupWindow(Builder.this);
            return popupWindow;
        }

        /**
         * Builds a new window on every call.
         */
        public void show() {
            build().show();
        }

        /**
         * Required: show does nothing unless both the activity and this view are set.
         */
        public Builder setContentView3(View contentView) {
            this.contentView = contentView;
            return this;
        }


    }

    public void show() {
        if (builder == null) {
            return;
        }
        if (builder.activity != null && builder.contentView != null) {
            RelativeLayout layout = (RelativeLayout) View.inflate(builder.activity, R.layout.center_popupwindow, null);//添加初始化布局信息
            // The backdrop click listener is attached only when tap-to-dismiss was requested.
            if (builder.dismissOnClick) {
                layout.setOnClickListener(v -> {
                    if (builder.contentView != null) {
                        animateDim(false, builder.contentView);
                    }
                });
            }
            // With no parent, the view is added using its own layout params if it has any. If its
            // parent is another ViewGroup, it is detached from that parent first. Any other kind
            // of parent makes show return without displaying anything.
            if (builder.contentView.getParent() == null) {
                if (builder.contentView.getLayoutParams() != null) {
                    layout.addView(builder.contentView, builder.contentView.getLayoutParams());
                } else {
                    layout.addView(builder.contentView);
                }
            } else if (builder.contentView.getParent() instanceof ViewGroup) {
                if (builder.contentView.getParent() != layout) {
                    ((ViewGroup) builder.contentView.getParent()).removeView(builder.contentView);
                    if (builder.contentView.getLayoutParams() != null) {
                        layout.addView(builder.contentView, builder.contentView.getLayoutParams());
                    } else {
                        layout.addView(builder.contentView);
                    }
                }
            } else {
                return;
            }
            // Fades the backdrop in over 150 ms. For example, an animated value of 0.3 gives alpha
            // (int) 76.5 = 76.
            animateDim(true, layout);
            super.setContentView(layout);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setTouchable(builder.touchable);
            setFocusable(builder.focusable);
            setOutsideTouchable(false);
            setBackgroundDrawable(new ColorDrawable());

            // Nothing is shown for a finishing activity.
            if (!builder.activity.isFinishing()) {
                showAtLocation((View) builder.activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        }
    }


    @Override
    public void dismiss() {
        // With no content view set, dismiss is a no-op.
        if (builder.contentView != null) {
            animateDim(false, builder.contentView);
        }
    }

    @Override
    public void setContentView(View contentView) {
        if (builder == null) {
            return;
        }
        // Only fills an empty slot; a content view already in the builder is never replaced.
        if (builder.contentView == null) {
            builder.contentView = contentView;
        }
    }

    private CenterPopupWindow(Builder builder) {
        this.builder = builder;
    }

    private Builder builder;

    /**
     * For true, animates the backdrop colour. For false, closes immediately through
     * PopupWindow.dismiss, skipping this class's dismiss override.
     */
    private void animateDim(boolean in, View contentBack) {
        if (in) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 0.6f).setDuration(150);
            valueAnimator.addUpdateListener((animation -> {
                Float value = (Float) animation.getAnimatedValue();
                int color = Color.argb((int) (255 * value), 0, 0, 0);
                contentBack.setBackgroundColor(color);
            }));
            valueAnimator.start();
        } else {
            super.dismiss();
        }
    }
}
