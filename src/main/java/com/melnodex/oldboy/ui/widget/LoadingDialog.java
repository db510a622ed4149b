package com.melnodex.oldboy.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.melnodex.oldboy.R;

/**
 * The app's one "loading..." dialog: shown over an activity while a request runs.
 */
public class LoadingDialog {
    private static Dialog dialog;

    /**
     * Shows the dialog (cancelable by the back key) over this activity.
     */
    public static void show(Activity activity) {
        show(activity, true);
    }

    /**
     * Shows the dialog over this activity; one already showing is closed first.
     */
    public static void show(Activity activity, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same as show(activity, cancelable).
     */
    public static void showLoading(Activity activity, boolean cancelable) {
        show(activity, cancelable);
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Same as dismiss.
     */
    public static void hide() {
        dismiss();
    }

    /**
     * Same as dismiss.
     */
    public static void dismissLoading() {
        dismiss();
    }

    /**
     * Same as dismiss.
     */
    public static void hideLoading() {
        dismiss();
    }
}
