/*
 * Listener for a permission dialog shown before a dance download: confirming requests download
 * permission, and the callback then calls the fragment's downloadMusic with the stored view and
 * bean.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.module.dialog.PermissionDialog;

class DanceMusicPlayRequest implements PermissionDialog.PermissionDialogListener {
    final DanceMusicFrg fragment;
    final DanceBean bean;
    final View view;

    DanceMusicPlayRequest(DanceMusicFrg danceMusicFrg, View view, DanceBean danceBean) {
        this.fragment = danceMusicFrg;
        this.view = view;
        this.bean = danceBean;
    }

    @Override
    public void onConfirm() {
        // The callback reads fragment, view and bean back from this object when the permission
        // result arrives.
        PermissionUtils.requestDownloadPermission(new DanceMusicPermissionCallback(this));
    }
}
