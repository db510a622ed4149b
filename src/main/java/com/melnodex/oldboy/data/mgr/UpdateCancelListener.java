/*
 * Handles the cancel button of the optional update dialog by sending the cancel analytics event
 * and doing nothing else.
 */
package com.melnodex.oldboy.data.mgr;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class UpdateCancelListener implements View.OnClickListener {
    final UpdateManager manager;

    UpdateCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.Ins_Analytics.sendEvent("event_update_dialog_cancel");
    }
}
