/*
 * Listens to the permission dialog for a dance download. On confirm it requests the permission
 * with a RetryPermissionCallback that holds this object's fragment, view and bean.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.module.dialog.PermissionDialog;

class DanceDownloadConfirm implements PermissionDialog.PermissionDialogListener {
    final DanceMusicListFrg frg;
    final View view;
    final DanceBean bean;

    DanceDownloadConfirm(DanceMusicListFrg frg, View view, DanceBean bean) {
        this.frg = frg;
        this.view = view;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPermission(new RetryPermissionCallback(this));
    }
}
