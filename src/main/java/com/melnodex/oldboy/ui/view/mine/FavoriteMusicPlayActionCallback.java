package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

/**
 * Permission-dialog listener for playing audio from the favourites page. Only a position is kept;
 * the track is looked up from the fragment's play list later.
 */
class FavoriteMusicPlayActionCallback implements PermissionDialog.PermissionDialogListener {
    final MyFavoriteFrg fragment;
    final int position;

    FavoriteMusicPlayActionCallback(MyFavoriteFrg fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        PermissionUtils.requestPlayPermission(new FavoriteMusicPermissionCallback(this));
    }
}
