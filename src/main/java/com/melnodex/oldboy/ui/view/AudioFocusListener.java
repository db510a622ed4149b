/*
 * Audio focus callback that keeps a reference to the portrait player activity but ignores every
 * focus change.
 */
package com.melnodex.oldboy.ui.view;

import android.media.AudioManager;

/**
 * 焦点监听器
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final PortraitVideoPlayActivity activity;

    AudioFocusListener(PortraitVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

}
