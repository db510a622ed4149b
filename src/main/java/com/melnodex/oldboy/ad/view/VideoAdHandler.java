/*
 * Message handler bound to a VideoAdView; its switch has no cases, so it ignores every message.
 */
package com.melnodex.oldboy.ad.view;

import android.os.Handler;
import android.os.Message;

class VideoAdHandler extends Handler {
    final VideoAdView videoAdView;
    VideoAdHandler(VideoAdView videoAdView0){
        super();
        videoAdView =videoAdView0;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
