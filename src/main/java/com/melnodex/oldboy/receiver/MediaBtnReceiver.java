/*
 * Turns headset and media-button broadcasts into audio player actions. setRegistered uses
 * reflection to register or unregister this class with AudioManager. onReceive records when the
 * play-pause or hook key goes down and, on release, passes the release time to handleKeyUp.
 * handleKeyUp picks an action from how long the key was held and how close together the clicks
 * were. The press and click state lives in static fields, so it is shared by every receiver
 * instance and every delivery. togglePlayPause checks the storage card, free space and the current
 * track before it toggles playback.
 */
package com.melnodex.oldboy.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.melnodex.base.log.AppLog;
import com.melnodex.base.utils.DeviceUtils;
import com.melnodex.base.utils.PrefUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.global.GlobalConstants;
import com.melnodex.oldboy.media.player.PlayerManager;

import java.lang.reflect.Method;

/**
 * 监听耳机按键
 */
public class MediaBtnReceiver extends BroadcastReceiver {
    private final String tag = "MediaButtonReceiver";
    /**
     * True between an accepted ACTION_DOWN and its ACTION_UP, so repeated down events from a held
     * key do not move downTime forward.
     */
    private static boolean isKeyDown = false;
    /**
     * A press held at least this long plays the previous track. Presses between CLICK_MAX_MS and
     * this value are plain toggles, for example a 300 ms hold.
     */
    private static final int LONG_PRESS_MS = 1000;
    private static final int CLICK_MAX_MS = 250;
    /**
     * A short click counts toward a double click only if it ends within this many ms of the
     * previous click's release.
     */
    private static final int DOUBLE_CLICK_WINDOW_MS = 500;
    private static long downTime;
    private static long lastClickTime;
    private static int clickCount;

    /**
     * 动态注册/反注册MediaButtonReceiver
     *
     * @param context            Context
     * @param register           true注册，false反注册
     */
    public static void setRegistered(Context context, boolean register) {
        // Every Throwable is swallowed, including a missing method, so a failed register or
        // unregister has no visible effect.
        try {
            AudioManager aa = (AudioManager)context
                .getSystemService(Context.AUDIO_SERVICE);
            ComponentName component = new ComponentName(context, MediaBtnReceiver.class);
            if (register) {
                // The method is looked up by name at runtime, and the same ComponentName is passed
                // for both register and unregister.
                Method m = AudioManager.class.getMethod("registerMediaButtonEventReceiver",
                    new Class[] {ComponentName.class});
                m.invoke(aa, component);
            } else {
                Method m = AudioManager.class.getMethod("unregisterMediaButtonEventReceiver",
                    new Class[] {ComponentName.class});
                m.invoke(aa, component);
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppLog.info(tag, "shoudao");
        // Headphone control is on unless the preference is explicitly false. When it is off, the
        // broadcast is neither aborted nor handled.
        if (!PrefUtils.getBoolean("sp_headphone_control", true)) {
            return;
        }
        // Aborting before the key event is read stops the ordered broadcast from reaching
        // lower-priority receivers, even when the intent carries no key event.
        abortBroadcast();
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }
        AppLog.info(tag, "Action ---->");

        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            int action = event.getAction();
            long eventTime = event.getEventTime();
            int keycode = event.getKeyCode();

            switch (keycode) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    // Single press may trigger next, previous or play pause, so cannot handle key
                    // down event.
                    if (action == KeyEvent.ACTION_DOWN) {
                        // Only the first down of a press stores its time. Later auto-repeat downs
                        // are ignored until the key is released.
                        if (!isKeyDown) {
                            downTime = eventTime;
                            isKeyDown = true;
                        }
                    } else if (action == KeyEvent.ACTION_UP) {
                        // A release with no recorded down is dropped, so it cannot be measured
                        // against a stale downTime.
                        if (!isKeyDown) {
                            return;
                        }
                        long upTime = event.getEventTime();
                        AppLog.info(tag, "up+" + upTime);
                        isKeyDown = false;
                        handleKeyUp(upTime, context);
                    }
                    break;
                // The stop key toggles pause on release instead of stopping playback.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if (action == KeyEvent.ACTION_UP) {
                        PlayerManager.getAudioPlayer().togglePause();
                    }
                    break;
            }
        }
    }

    private void handleKeyUp(long upTime, Context context) {

        // Example: a down at 5000 and an up at 6200 give 1200 ms, which plays the previous track
        // and resets the click count.
        long elpased = upTime - downTime;
        AppLog.info(tag, "elpased" + elpased);
        if (elpased >= LONG_PRESS_MS) {
            clickCount = 0;
            AppLog.info(tag, "playpre");
            PlayerManager.getAudioPlayer().previous();
        } else if (elpased <= CLICK_MAX_MS) {
            // The window is measured from the previous short click's release. A gap over 500 ms
            // starts a new count at zero.
            if (upTime - lastClickTime > DOUBLE_CLICK_WINDOW_MS) {
                clickCount = 0;
            }
            clickCount++;
            lastClickTime = upTime;
            // Example: releases at 1000 and 1300 ms. The first click toggles play/pause; the
            // second is 300 ms later, so the count reaches 2 and the next track plays. A third
            // click at 1600 also plays the next track.
            if (clickCount >= 2) {
                AppLog.info(tag, "playnext");
                PlayerManager.getAudioPlayer().next();
            } else {
                AppLog.info(tag, "playorstop");
                togglePlayPause();
            }
        } else {
            // A medium press resets the count but still records its time, so the short click after
            // it starts a fresh count.
            clickCount = 0;
            lastClickTime = upTime;
            AppLog.info(tag, "playorstop");
            togglePlayPause();
        }
    }

    /**
     * 耳机播放暂停按钮回调
     */
    private void togglePlayPause() {

        // The checks run in order (storage card, free space, current track), and the first failure
        // shows its tip and stops there.
        if (!DeviceUtils.hasSdcard()) {
            ToastUtils.show(GlobalConstants.TipMessages.TIP_NO_SDCARD_PLAY);
            return;
        }

        if (DeviceUtils.getAvailableSpace() <= 10) {
            ToastUtils.show(GlobalConstants.TipMessages.TIP_NO_SPACE);
            return;
        }
        if (PlayerManager.getAudioPlayer().getCurrentBean() == null) {
            ToastUtils.show(GlobalConstants.TipMessages.TIP_PLAYING_NONE);
            return;
        }

        PlayerManager.getAudioPlayer().togglePause();
    }
}
