/*
 * Permission dialog listener holding a MineHomeFrg bean and its position. Confirming requests play
 * permission and passes this object to VideoPlayPermissionCallback, which plays that bean from the
 * fragment's completedList once permission is granted.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class MineVideoActionCallback implements PermissionDialog.PermissionDialogListener {
    final MineHomeFrg fragment;
    final CommonBean bean;
    final int position;

    MineVideoActionCallback(MineHomeFrg fragment, CommonBean bean, int position) {
        this.fragment = fragment;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPlayPermission(new VideoPlayPermissionCallback(this));
    }
}
