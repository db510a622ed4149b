/*
 * Base for popups built on PopupWindow. A subclass passes its inflated content to the
 * four-argument constructor and then calls initWindow, which makes the window focusable and
 * closable by outside touches and runs initContent on that content view. Each of the three public
 * show methods displays the window and then calls onShown followed immediately by onHidden.
 * Closing goes through PopupDismissListener to notifyDismiss, which forwards to an optional
 * DismissCallback.
 */
package com.melnodex.oldboy.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {

    protected Context context;

    private DismissCallback dismissCallback = null;

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Sets no content view, so getContentView stays empty unless a subclass sets one before
     * initWindow.
     */
    public BasePopupWindow(Context context) {
        this.context = context;
    }


    public BasePopupWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        this.context = context;
    }

    protected void showInCenter(final View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void showAtCenter(final View parent) {
        showInCenter(parent);
        onShown();
        onHidden();
    }


    public void showAtLocation2(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
        onShown();
        onHidden();
    }


    public void showDropDown(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
        onShown();
        onHidden();
    }

    protected abstract void initContent(View contentView);

    protected void onShown() {

    }

    protected void onHidden() {

    }

    protected void notifyDismiss() {
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }


    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    protected void initWindow() {
        setFocusable(true);
        setOutsideTouchable(true);
        // The background is a 1x1 ARGB_8888 bitmap, which starts transparent; the window gets a
        // drawable without visible colour, and outside touches can close it.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        setOnDismissListener(new PopupDismissListener(this));
        // Must run after the content view exists, because initContent receives getContentView as
        // it is at this moment.
        initContent(getContentView());
    }


}
