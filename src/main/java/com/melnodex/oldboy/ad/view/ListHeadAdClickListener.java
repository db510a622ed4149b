/*
 * Forwards any click it receives to a given TextView through performClick, so that view's own
 * click handling runs instead.
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;
import android.widget.TextView;

class ListHeadAdClickListener implements View.OnClickListener {

    final ListHeadAd ad;

    final TextView textView;

    ListHeadAdClickListener(ListHeadAd ad, TextView faker) {
        this.ad = ad;
        this.textView = faker;
    }

    @Override
    public void onClick(View v) {
        textView.performClick();
    }
}
