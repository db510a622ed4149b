/*
 * Handles the size buttons on the portrait video ad. Restore hands off to the controller's
 * toggleScreen. Full screen switches the activity to landscape and sends an analytics event, but
 * only when the current configuration is portrait, so a tap while already landscape does nothing.
 */
package com.melnodex.oldboy.video.controller;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.melnodex.oldboy.ad.view.PortraitVideoAdView;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

//竖屏广告全屏切换监听
class PortraitAdListener implements PortraitVideoAdView.ToggleScreenSizeListener {

    final PortraitVideoController controller;

    PortraitAdListener(PortraitVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onRestore() {
        // No orientation check here; which way the screen switches is left to toggleScreen.
        controller.toggleScreen();
    }

    @Override
    public void onFullScreen() {
        Resources res = controller.activity.getResources();
        int orientation = res.getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            controller.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            UmengAnalytics.Ins_Analytics.sendEvent("small_screen_ad_to_full");
        }
    }
}
