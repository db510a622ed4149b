/*
 * Click listener for the confirm button of the exit prompt shown during uploads.
 */
package com.melnodex.oldboy.ui.controller;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class UploadExitYesListener implements View.OnClickListener {
    final MainViewController controller;

    UploadExitYesListener(MainViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.Ins_Analytics.sendEvent("uploading_exit", "yes");
        // The analytics event is sent first, so it is recorded before the teardown in exitApp
        // runs.
        MainViewController.exitApp();
    }
}
