/*
 * Click listener for the cancel button of the exit prompt shown during uploads; it only records an
 * "uploading_exit" "no" analytics event.
 */
package com.melnodex.oldboy.ui.controller;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class UploadExitNoListener implements View.OnClickListener {
    final MainViewController controller;

    UploadExitNoListener(MainViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.Ins_Analytics.sendEvent("uploading_exit", "no");
    }
}
