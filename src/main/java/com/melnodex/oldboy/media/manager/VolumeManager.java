/*
 * Reads and sets the music stream volume through one shared AudioManager, obtained once when the
 * single instance is built.
 */
package com.melnodex.oldboy.media.manager;

import android.content.Context;
import android.media.AudioManager;

import com.melnodex.oldboy.App;

/**
 * The music stream volume, as the player screens' volume swipe sets it.
 */
public class VolumeManager {

    private static VolumeManager instance;

    private final AudioManager audioManager;

    private VolumeManager() {
        audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized so that threads asking for the first time at the same moment still get one
     * instance.
     */
    public static synchronized VolumeManager getInstance() {
        if (instance == null) {
            instance = new VolumeManager();
        }
        return instance;
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /** Sets the volume, kept within 0..getMaxVolume(). */
    public void setVolume(int volume) {
        // With a maximum of 15, a request of 20 becomes 15 and a request of -3 becomes 0.
        int v = Math.max(0, Math.min(volume, getMaxVolume()));
        // Flags 0 set the volume without showing the system volume panel or playing a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
    }
}
