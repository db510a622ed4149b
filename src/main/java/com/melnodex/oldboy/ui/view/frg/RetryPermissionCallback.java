/*
 * Finishes a dance download after a permission request started by DanceDownloadConfirm, reading
 * the fragment, view and bean from that owner.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class RetryPermissionCallback implements PermissionUtils.PermissionCallback {
    final DanceDownloadConfirm owner;

    RetryPermissionCallback(DanceDownloadConfirm confirm) {
        this.owner = confirm;
    }

    @Override
    public void onDenied(List<String> permsion, boolean not) {
        // Denial and grant both call downloadDance with the same arguments.
        this.owner.frg.downloadDance(this.owner.view, this.owner.bean);
    }

    @Override
    public void onGranted(List<String> permsion, boolean all) {
        this.owner.frg.downloadDance(this.owner.view, this.owner.bean);
    }

}
