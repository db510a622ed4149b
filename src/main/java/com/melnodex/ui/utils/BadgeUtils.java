package com.melnodex.ui.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a count on a small badge view and hides it again.
 */
public class BadgeUtils {

    private BadgeUtils() {
    }

    /**
     * Puts text on the badge (when it is a TextView) and makes it visible.
     */
    public static void show(Context context, View badge, String text) {
        if (badge == null) {
            return;
        }
        if (badge instanceof TextView) {
            ((TextView) badge).setText(text);
        }
        badge.setVisibility(View.VISIBLE);
    }

    /**
     * As {@link #show(Context, View, String)}, on a rounded background of bgColor.
     */
    public static void show(Context context, View badge, String text, int bgColor) {
        if (badge == null) {
            return;
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(badge.getResources().getDisplayMetrics().density * 9);
        badge.setBackground(bg);
        show(context, badge, text);
    }

    public static void hide(Context context, View badge) {
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }
}
