/*
 * Click handler that removes the list header ad by calling detach on its ListHeadAd.
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;

class ListHeadAdClickListener2 implements View.OnClickListener {
    final ListHeadAd headAd;
    ListHeadAdClickListener2(ListHeadAd headAd) {
        this.headAd = headAd;
    }
    @Override
    public void onClick(View view) {
        headAd.detach();
    }
}
