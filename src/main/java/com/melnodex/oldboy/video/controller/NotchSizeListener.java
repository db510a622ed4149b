/*
 * Receives display cutout info. When a notch is present, it stores the height of the first cutout
 * rect in the controller's topOffset; otherwise topOffset is left unchanged.
 */
package com.melnodex.oldboy.video.controller;

import android.util.Log;

class NotchSizeListener implements com.melnodex.oldboy.utils.notch.NotchImpl.NotchInfoCallback {

    final PortraitVideoController controller;

    NotchSizeListener(PortraitVideoController controller) {
        this.controller = controller;
    }

    // 获取刘海的高度
    @Override
    public void onNotchInfo(com.melnodex.oldboy.utils.notch.NotchImpl.NotchInfo notchInfo) {
        if (notchInfo != null && notchInfo.hasNotch) {
            // The height is bottom minus top of the first rect only: a rect from 0 to 80 gives 80.
            controller.topOffset = notchInfo.rects.get(0).bottom - notchInfo.rects.get(0).top;
            Log.d("notchsize----", controller.topOffset + "");
        }
    }
}
