/* Plain stand-in for the Youku player SDK view (com.youku.player.base) over Android's MediaPlayer. A Youku video id cannot be resolved without Youku, so playYoukuVideo plays a url as given, or the id through the url pattern in the system property youku.video.url (e.g. "http://host/video/%s.mp4"); with neither, the listener gets onError. */
package com.youku.player.base;

public abstract class PlayerListener {
    public void onRealVideoStart() {
    }

    public void onCurrentPositionChanged(int positionMs) {
    }

    public void onComplete() {
    }

    public void onError(int code, String message) {
    }
}
