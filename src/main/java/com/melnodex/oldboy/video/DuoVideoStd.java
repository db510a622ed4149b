package com.melnodex.oldboy.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The app's JZ player: plays one url at once on setUpAutoPlay and tells a PlayerUiListener when
 * playing starts, pauses, resumes and completes.
 */
public class DuoVideoStd extends JzvdStd {

    private PlayerUiListener uiListener;

    public DuoVideoStd(Context context) {
        super(context);
    }

    public DuoVideoStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpAutoPlay(String url, String title) {
        setUp(url, title);
        startVideo();
    }

    public void setUiListener(PlayerUiListener uiListener) {
        this.uiListener = uiListener;
    }

    @Override
    public void onStatePlaying() {
        // state still holds the state before playing: from a pause it is a resume.
        boolean resumed = state == STATE_PAUSE;
        super.onStatePlaying();
        if (uiListener != null) {
            if (resumed) {
                uiListener.onPlayResume();
            } else {
                uiListener.onPlayStart();
            }
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (uiListener != null) {
            uiListener.onPlayPause();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (uiListener != null) {
            uiListener.onComplete();
        }
    }
}
