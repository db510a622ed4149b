/*
 * Sets a DownloadApkConfirmDialogWebView window's animation style to none once the dialog has
 * shown; any error thrown while doing so is ignored.
 */
package com.melnodex.oldboy.ad.utils;

import android.content.DialogInterface;

class DownloadApkNoAnimationListener implements DialogInterface.OnShowListener {
    final DownloadApkConfirmDialogWebView dialog;

    DownloadApkNoAnimationListener(DownloadApkConfirmDialogWebView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        try {
            this.dialog.getWindow().setWindowAnimations(0);
        } catch (Throwable ignored) {
        }
    }
}
