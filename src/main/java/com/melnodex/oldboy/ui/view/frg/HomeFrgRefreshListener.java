package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

/**
 * The click forces a full home refresh through loadData(true).
 */
class HomeFrgRefreshListener implements View.OnClickListener {
    final HomeFrg homeFrg;

    HomeFrgRefreshListener(HomeFrg homeFrg) {
        this.homeFrg = homeFrg;
    }

    @Override
    public void onClick(View v) {
        homeFrg.loadData(true);
    }
}
