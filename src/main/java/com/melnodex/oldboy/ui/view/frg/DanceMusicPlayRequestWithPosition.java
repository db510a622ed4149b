/*
 * Listener for a permission dialog shown before dance playback: confirming requests play
 * permission, and the callback then plays the fragment's bean list from the stored position.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.module.dialog.PermissionDialog;

class DanceMusicPlayRequestWithPosition implements PermissionDialog.PermissionDialogListener {
    final DanceMusicFrg fragment;
    /**
     * Index into the fragment's beanList where playback starts.
     */
    final int position;

    DanceMusicPlayRequestWithPosition(DanceMusicFrg danceMusicFrg, int i) {
        this.fragment = danceMusicFrg;
        this.position = i;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPlayPermission(new DanceMusicPlayPermissionCallback(this));
    }
}
