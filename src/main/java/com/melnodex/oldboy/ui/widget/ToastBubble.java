/*
 * Shows a short styled text in a non-touchable PopupWindow placed above an anchor view. It then
 * animates the text upward by its own height while fading it out, and dismisses the popup when the
 * animation ends. One instance owns one popup and one text view, so each show reuses them, and the
 * setters change that same text view.
 */
package com.melnodex.oldboy.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text (e.g. "+1") that rises from a view and fades away.
 */
public class ToastBubble {
    private static final long DURATION_MS = 800;

    private final TextView textView;
    private final PopupWindow popup;

    public ToastBubble(Context context) {
        textView = new TextView(context);
        textView.setTextSize(16);
        textView.setTextColor(0xFFE8453C);
        textView.getPaint().setFakeBoldText(true);
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not touchable, so taps go through to the views underneath.
        popup.setTouchable(false);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Same as setTextColor.
     */
    public void setColor(int color) {
        setTextColor(color);
    }

    /**
     * Shows the text centred above anchor, moved down by yOffset pixels (negative: up).
     */
    public void show(View anchor, int yOffset) {
        // An anchor not attached to a window has no token to show a popup on, so the call returns
        // without showing anything.
        if (anchor.getWindowToken() == null) {
            return;
        }
        // Measured before showing because its size is needed to centre it and to set the rise
        // distance.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // For example, a 100 px wide anchor at window x 300 with 40 px wide text gives x = 300 +
        // 30 = 330; y puts the text's bottom at the anchor's top before yOffset is added.
        int x = location[0] + (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        int y = location[1] - textView.getMeasuredHeight() + yOffset;
        // Translation and alpha are reset because the previous show's animation left the view
        // raised and transparent.
        textView.setTranslationY(0f);
        textView.setAlpha(1f);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        textView.animate().translationY(-textView.getMeasuredHeight()).alpha(0f).setDuration(DURATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (popup.isShowing()) {
                            popup.dismiss();
                        }
                    }
                }).start();
    }

    /**
     * Same as show.
     */
    public void showAt(View anchor, int yOffset) {
        show(anchor, yOffset);
    }
}
