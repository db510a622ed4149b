/*
 * Records the height of the first reported notch rectangle as the plugin's horizontalOffset and
 * logs it; a null info object, or one without a notch, leaves the offset unchanged.
 */
package com.melnodex.oldboy.video.controller;

import android.util.Log;

import com.melnodex.oldboy.utils.notch.NotchImpl;

class NotchInfoListener implements NotchImpl.NotchInfoCallback {
    final VideoPlayerPlugin plugin;

    NotchInfoListener(VideoPlayerPlugin videoPlayerPlugin) {
        this.plugin = videoPlayerPlugin;
    }

    public void onNotchInfo(NotchImpl.NotchInfo notchInfo) {
        if (notchInfo != null && notchInfo.hasNotch) {
            // Reading index 0 requires rects to be non-empty whenever hasNotch is true; a rect
            // with top 0 and bottom 80 gives 80.
            this.plugin.horizontalOffset = notchInfo.rects.get((int)0).bottom - notchInfo.rects.get((int)0).top;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.plugin.horizontalOffset);
            stringBuilder.append("");
            Log.d((String)"notchsize----", (String)stringBuilder.toString());
        }
    }
}
