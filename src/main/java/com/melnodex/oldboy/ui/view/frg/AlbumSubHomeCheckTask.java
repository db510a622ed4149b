/*
 * Permission-dialog listener for the album sub-home flow. On confirm it requests permissions and
 * hands itself to AlbumSubHomePermissionCallback, which later reads the stored fragment.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.v4.app.Fragment;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class AlbumSubHomeCheckTask implements PermissionDialog.PermissionDialogListener {
    final AlbumSubHomeFrg albumSubHomeFrg;
    /**
     * Fragment that the permission callback casts to VideoListFrg to start downloadAll.
     */
    final Fragment fragment;

    AlbumSubHomeCheckTask(AlbumSubHomeFrg homeFrg, Fragment fragment) {
        this.albumSubHomeFrg = homeFrg;
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPermission(
                new AlbumSubHomePermissionCallback(this));
    }
}
