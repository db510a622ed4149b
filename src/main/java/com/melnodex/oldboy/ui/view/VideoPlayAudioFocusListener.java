/*
 * Audio-focus listener bound to VideoPlayActivity; its callback ignores every focus-change value
 * it receives.
 */
package com.melnodex.oldboy.ui.view;

import android.media.AudioManager;

class VideoPlayAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final VideoPlayActivity activity;
    VideoPlayAudioFocusListener(VideoPlayActivity activity) { this.activity = activity; }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
