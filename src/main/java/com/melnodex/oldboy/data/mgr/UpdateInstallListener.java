/*
 * Handles the confirm button of the optional update dialog: it runs the manager's confirm path,
 * which opens a market or downloads, then sends the OK analytics event.
 */
package com.melnodex.oldboy.data.mgr;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class UpdateInstallListener implements View.OnClickListener {
    final UpdateManager manager;

    UpdateInstallListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.onUpdateConfirmed();
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_UPDATE_DIALOG_OK");
    }
}
