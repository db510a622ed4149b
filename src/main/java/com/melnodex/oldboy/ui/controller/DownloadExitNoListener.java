/*
 * Click listener for the cancel button of the exit prompt shown during downloads; it only records
 * a "downloading_exit" "no" analytics event.
 */
package com.melnodex.oldboy.ui.controller;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class DownloadExitNoListener implements View.OnClickListener {
    final MainViewController controller;

    DownloadExitNoListener(MainViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.Ins_Analytics.sendEvent("downloading_exit", "no");
    }
}
