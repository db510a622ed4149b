package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

/**
 * Permission-dialog listener for playing a video from the favourites page.
 * FavoriteVideoPermissionCallback reads the fragment, bean and position from it.
 */
class FavoriteVideoActionCallback implements PermissionDialog.PermissionDialogListener {
    final MyFavoriteFrg fragment;
    final CommonBean bean;
    final int position;

    FavoriteVideoActionCallback(MyFavoriteFrg fragment, CommonBean bean, int position) {
        this.fragment = fragment;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPlayPermission(new FavoriteVideoPermissionCallback(this));
    }
}
