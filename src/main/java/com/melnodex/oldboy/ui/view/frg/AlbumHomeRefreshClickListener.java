/*
 * Click handler that runs the owner's downloadAll again each time the refresh view is tapped; the
 * view argument is not read.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

class AlbumHomeRefreshClickListener implements View.OnClickListener {

    final AlbumHomeFrg owner;

    AlbumHomeRefreshClickListener(AlbumHomeFrg frg) {
        owner = frg;
    }

    @Override
    public void onClick(View view) {
        owner.downloadAll();
    }
}
