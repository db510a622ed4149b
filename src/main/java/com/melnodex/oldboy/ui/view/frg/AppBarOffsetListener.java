/*
 * Keeps the home fragment's autoLoad flag in step with how far the app bar has scrolled.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.design.widget.AppBarLayout;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final HomeFrg frg;

    AppBarOffsetListener(HomeFrg _frg) {
        this.frg = _frg;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Only a fully collapsed bar sets the flag, e.g. offset -300 with a scroll range of 300
        // gives true and offset -299 gives false.
        frg.autoLoad = (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange());
    }
}
