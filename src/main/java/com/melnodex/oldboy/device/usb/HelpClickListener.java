/*
 * Handles a tap on the help button. It starts WebViewActivity from the dialog's activity with the
 * USB copy help URL, a title and zoom enabled, then closes the dialog and logs a help-click event.
 */
package com.melnodex.oldboy.device.usb;

import android.content.Intent;
import android.view.View;

import com.melnodex.oldboy.kuaixiu.WebViewActivity;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

class HelpClickListener implements View.OnClickListener {
    final UsbCopyDialog dialog;

    HelpClickListener(UsbCopyDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        //查看帮助
        Intent it = new Intent(dialog.activity, WebViewActivity.class);
        it.putExtra("url", ApiEndpoints.getUsbCopyUrl());
        it.putExtra("title", "拷贝U盘帮助");
        it.putExtra("isZoom", true);
        // Launched through the dialog's activity field, which UsbCopyDialog keeps package-private
        // for this purpose.
        dialog.activity.startActivity(it);
        dialog.dismiss();
        UmengAnalytics.Ins_Analytics.sendEvent("event_usb_help_click");
    }
}
