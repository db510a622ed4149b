/*
 * Handles clicks on the home fragment's all-albums control by opening a new AllAlbumFrg, whose
 * arguments are built from the home fragment's commonBean bundle.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.ui.utils.NavigationUtils;

class AllAlbumClickListener implements View.OnClickListener {
    final HomeFrg frg;

    AllAlbumClickListener(HomeFrg _frg) {
        this.frg = _frg;
    }

    @Override
    public void onClick(View v) {
        AllAlbumFrg nf = new AllAlbumFrg();
        nf.setArguments(frg.commonBean.toBundle());
        NavigationUtils.navigateTo(nf, "AllAlbumFrg");
    }
}
