package com.melnodex.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.melnodex.common.BaseApplicatoin;

/**
 * Short and long toasts over the application context, shown on the main thread from any thread.
 * The other show* names are the same short toast under the names callers use.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(final CharSequence text) {
        makeToast(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(final CharSequence text) {
        makeToast(text, Toast.LENGTH_LONG);
    }

    /**
     * A short toast of a string resource.
     */
    public static void showRes(int resId) {
        show(BaseApplicatoin.getContext().getString(resId));
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showTip(CharSequence text) {
        show(text);
    }

    public static void showTipToast(CharSequence text) {
        show(text);
    }

    public static void showHint(CharSequence text) {
        show(text);
    }

    public static void showWarning(CharSequence text) {
        show(text);
    }

    public static void showLongToast(CharSequence text) {
        showLong(text);
    }

    /**
     * Empty text shows nothing.
     */
    private static void makeToast(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplicatoin.getContext(), text, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplicatoin.getContext(), text, duration).show();
                }
            });
        }
    }
}
