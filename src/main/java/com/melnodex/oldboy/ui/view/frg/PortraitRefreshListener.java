/*
 * Permission result for the portrait download flow, reached through PortraitCheckCallback. Both
 * the granted and the denied outcome call addToDownload with the fragment's currentBean, read when
 * the result arrives rather than when the dialog was shown.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class PortraitRefreshListener implements PermissionUtils.PermissionCallback {

    final PortraitCheckCallback owner;

    PortraitRefreshListener(PortraitCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted(List<String> grantedList, boolean isAllGranted) {
        owner.owner.addToDownload(owner.owner.currentBean);
    }

    @Override
    public void onDenied(List<String> deniedList, boolean isAllDenied) {
        owner.owner.addToDownload(owner.owner.currentBean);
    }
}
