/*
 * Sets the DownloadConfirmDialog window's animation style to none once the dialog reports it is
 * shown, so the style onStart set is removed from then on; any error while doing so is ignored.
 */
package com.melnodex.oldboy.ad.utils;

import android.content.DialogInterface;

/**
 * DownloadConfirmDialog上的监听实现类，用于取消开始的window动画
 */
class ConfirmDialogNoAnimationListener implements DialogInterface.OnShowListener {
    final DownloadConfirmDialog dialog;

    ConfirmDialogNoAnimationListener(DownloadConfirmDialog dialog) {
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
