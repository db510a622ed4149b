/*
 * Click handler for the artist fragment's back control. Every click pops the navigation stack
 * through NavigationUtils.goBack, whatever view was clicked.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.ui.utils.NavigationUtils;

class ArtistBackClickListener implements View.OnClickListener {

    final AlbumArtistFrg owner;

    ArtistBackClickListener(AlbumArtistFrg frg) {
        this.owner = frg;
    }

    @Override
    public void onClick(View view) {
        NavigationUtils.goBack();
    }
}
