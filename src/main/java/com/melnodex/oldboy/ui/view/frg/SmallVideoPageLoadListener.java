package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.base.log.Logger;
import com.kwad.sdk.api.KsContentPage;

/**
 * Logs content-page load start and finish under the owner's tag; a finished load hides the loading
 * view and a failed one shows the failed layout with its reload button.
 */
class SmallVideoPageLoadListener implements KsContentPage.OnPageLoadListener {

    final SmallVideoFragment owner;


    SmallVideoPageLoadListener(SmallVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLoadFinish(KsContentPage contentPage, int num) {
        Logger.debug(owner.tag, "ContentPage=onLoadFinish");
        if (owner.loadingImageView != null) {
            owner.loadingImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadStart(KsContentPage contentPage, int position) {
        Logger.debug(owner.tag, "ContentPage=onLoadStart");
    }

    public void onPageIdle(KsContentPage contentPage) {

    }

    @Override
    public void onLoadError(KsContentPage contentPage, String errorMsg) {
        Logger.debug(owner.tag, "ContentPage=onLoadError " + errorMsg);
        if (owner.loadingImageView != null) {
            owner.loadingImageView.setVisibility(View.GONE);
        }
        if (owner.loadFailedLayout != null) {
            owner.loadFailedLayout.setVisibility(View.VISIBLE);
        }
    }
}
