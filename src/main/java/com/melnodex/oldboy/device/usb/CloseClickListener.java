/*
 * Dismisses the USB copy dialog it was built with when its close control is tapped.
 */
package com.melnodex.oldboy.device.usb;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final UsbCopyDialog dialog;

    CloseClickListener(UsbCopyDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        //关闭
        dialog.dismiss();
    }
}
