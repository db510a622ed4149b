package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.HttpCallbacks;

class HomeFrgLoadErrorListener implements HttpCallbacks.ErrorCallback {
    @Override
    public void onError(HttpError e) {
        // Any failure ends the pending load-more.
        homeFrg.headerAdapter.loadMoreFail();
        // The retry view appears only when the first page fails; later page failures keep the
        // loaded list on screen.
        if (homeFrg.pageNum == 0) {
            homeFrg.retryView.setVisibility(View.VISIBLE);
        }
    }

    final HomeFrg homeFrg;

    HomeFrgLoadErrorListener(HomeFrg homeFrg) {
        this.homeFrg = homeFrg;
    }
}
