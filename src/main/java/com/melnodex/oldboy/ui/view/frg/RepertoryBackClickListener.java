/*
 * Click handler for the repertory fragment's back control. Every click pops the navigation stack
 * through NavigationUtils.goBack, whatever view was clicked.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.ui.utils.NavigationUtils;

class RepertoryBackClickListener implements View.OnClickListener {

    final AlbumRepertoryFrg owner;

    RepertoryBackClickListener(AlbumRepertoryFrg frg) {
        owner = frg;
    }

    @Override
    public void onClick(View view) {
        NavigationUtils.goBack();
    }
}
