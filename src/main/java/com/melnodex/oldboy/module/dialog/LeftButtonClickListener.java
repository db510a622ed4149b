/*
 * Handles the equity-style left button. It reads builder.leftListener at click time, so a listener
 * set on the builder after create() still applies; a null listener makes the click dismiss the
 * dialog.
 */
package com.melnodex.oldboy.module.dialog;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener {

    final CustomAlertDialog.Builder builder;

    final CustomAlertDialog dialog;

    LeftButtonClickListener(CustomAlertDialog.Builder paramBuilder, CustomAlertDialog paramCustomAlertDialog) {
        this.builder = paramBuilder;
        this.dialog = paramCustomAlertDialog;
    }

    @Override
    public void onClick(View view) {
        if (builder.leftListener != null) {
            builder.leftListener.onClick(this.dialog);
        } else {
            this.dialog.dismiss();
        }
    }
}
