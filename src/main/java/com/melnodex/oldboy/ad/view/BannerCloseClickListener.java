/*
 * Click handler for a banner's close control; it hides the owner's ad panel by calling
 * setAdPanelVis(false).
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;

class BannerCloseClickListener implements View.OnClickListener {

    final BannerAdViewV2 owner;

    BannerCloseClickListener(BannerAdViewV2 adView) {
        owner = adView;
    }

    @Override
    public void onClick(View view) {
        owner.setAdPanelVis(false);
    }
}
