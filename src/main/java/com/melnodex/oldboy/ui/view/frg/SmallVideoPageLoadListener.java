package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.base.log.Logger;
import com.kwad.sdk.api.KsContentPage;

/**
 * Logs content-page load start and finish under the owner's tag. Idle and load errors are ignored.
 */
class SmallVideoPageLoadListener implements KsContentPage.OnPageLoadListener {

    final SmallVideoFragment owner;


    SmallVideoPageLoadListener(SmallVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLoadFinish(KsContentPage contentPage, int num) {
        Logger.debug(owner.tag, "ContentPage=onLoadFinish");
    }

    @Override
    public void onLoadStart(KsContentPage contentPage, int position) {
        Logger.debug(owner.tag, "ContentPage=onLoadStart");
    }

    public void onPageIdle(KsContentPage contentPage) {

    }

    @Override
    public void onLoadError(KsContentPage contentPage, String errorMsg) {

    }
}
