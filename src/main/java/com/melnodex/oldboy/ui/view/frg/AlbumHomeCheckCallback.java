/*
 * Permission-dialog listener for the album home flow. Confirming the dialog starts a permission
 * request, and its VideoListPermissionCallback later reads the stored fragment to call
 * downloadAll, whatever the result.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.v4.app.Fragment;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class AlbumHomeCheckCallback implements PermissionDialog.PermissionDialogListener {
    final AlbumHomeFrg homeFrg;
    /**
     * Fragment that VideoListPermissionCallback casts to VideoListFrg when the permission request
     * finishes.
     */
    final Fragment fragment;

    AlbumHomeCheckCallback(AlbumHomeFrg homeFrg, Fragment fragment) {
        this.homeFrg = homeFrg;
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPermission(new VideoListPermissionCallback(this));
    }
}
