/*
 * Handles the equity-style right button. It reads builder.rightListener at click time, so a
 * listener set on the builder after create() still applies; a null listener makes the click
 * dismiss the dialog.
 */
package com.melnodex.oldboy.module.dialog;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {

    final CustomAlertDialog.Builder builder;

    final CustomAlertDialog dialog;

    RightButtonClickListener(CustomAlertDialog.Builder paramBuilder,
                             CustomAlertDialog paramCustomAlertDialog) {
        this.builder = paramBuilder;
        this.dialog = paramCustomAlertDialog;
    }

    @Override
    public void onClick(View view) {
        if (builder.rightListener != null) {
            builder.rightListener.onClick(this.dialog);
        } else {
            this.dialog.dismiss();
        }
    }
}
