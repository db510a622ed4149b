package com.melnodex.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Full-screen system UI for landscape playback.
 */
public class OrientationUtils {

    private OrientationUtils() {
    }

    /**
     * Hides the status bar and the navigation bar; they come back briefly on a swipe.
     */
    public static void applyFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Puts the landscape full-screen UI back after something (a dialog) brought the bars back.
     */
    public static void restoreLandscape(Activity activity) {
        applyFullScreen(activity);
    }
}
