/*
 * Handles a tap on the dialog's buy-drive area: it opens a new GoodsFrg screen, closes the dialog
 * and logs a click event.
 */
package com.melnodex.oldboy.device.usb;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.frg.GoodsFrg;

class GoodsClickListener implements View.OnClickListener {
    final UsbCopyDialog dialog;

    GoodsClickListener(UsbCopyDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        GoodsFrg goodsFrg = new GoodsFrg();
        NavigationUtils.navigateTo(goodsFrg, "GoodsFrg");
        dialog.dismiss();
        UmengAnalytics.Ins_Analytics.sendEvent("event_buy_upan_click");
    }
}
