/*
 * Receives the outcome of the storage permission request started by PermissionRequestListener and
 * opens the upload screen on the activity stored in MainViewController.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.ui.view.user.UploadActivity;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class UploadPermissionCallback implements PermissionUtils.PermissionCallback {
    final PermissionRequestListener owner;

    UploadPermissionCallback(PermissionRequestListener listener) {
        owner = listener;
    }

    @Override
    public void onGranted(List<String> granted, boolean always) {
        UploadActivity.start(MainViewController.activity);
    }

    @Override
    public void onDenied(List<String> denied, boolean always) {
        // A denial also opens the upload screen, the same as a grant, whatever the lists and the
        // always flag hold.
        UploadActivity.start(MainViewController.activity);
    }
}
