/*
 * Listener for the permission dialog shown before a dance track plays; on confirm it requests the
 * permission, and the callback keeps this object along with its fragment and play position.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.module.dialog.PermissionDialog;

class PermissionPlayCallback implements PermissionDialog.PermissionDialogListener {
    final DanceMusicListFrg frg;
    final int position;
    PermissionPlayCallback(DanceMusicListFrg frg, int position) {
        this.frg = frg;
        this.position = position;
    }
    @Override
    public void onConfirm() {
        PermissionUtils.request(new AudioPermissionCallback(this));
    }
}
