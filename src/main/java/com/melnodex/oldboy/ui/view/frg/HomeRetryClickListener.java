/*
 * Reloads the home fragment's data when the retry view is clicked, passing true to loadData.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

class HomeRetryClickListener implements View.OnClickListener {
    final HomeFrg frg;

    HomeRetryClickListener(HomeFrg _frg) {
        this.frg = _frg;
    }

    @Override
    public void onClick(View v) {
        frg.loadData(true);
    }
}
