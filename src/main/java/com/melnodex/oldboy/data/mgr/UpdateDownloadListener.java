/*
 * Handles the "continue" button of the mobile-data warning by starting the update download.
 */
package com.melnodex.oldboy.data.mgr;

import android.view.View;

class UpdateDownloadListener implements View.OnClickListener {
    final UpdateManager manager;

    UpdateDownloadListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.startDownload();
    }
}
