/*
 * Permission-dialog listener for the portrait recommend fragment. On confirm it requests
 * permissions, and PortraitRefreshListener then calls addToDownload with the owner's currentBean,
 * whatever the outcome.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class PortraitCheckCallback implements PermissionDialog.PermissionDialogListener {

    final PortraitRecommendFrg owner;

    PortraitCheckCallback(PortraitRecommendFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPermission(new PortraitRefreshListener(this));
    }
}
