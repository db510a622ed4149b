package com.melnodex.oldboy.ui.controller;

import android.app.Activity;
import android.view.View;

import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.device.dlna.DLNAManager;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.video.player.VideoPlayerView;

/**
 * The cast panel of a player screen: while the current video plays on the chosen DLNA device it
 * shows the panel in place of the video and passes play/pause and seeks on to the device.
 */
public class CastController {

    private final Activity activity;

    private final VideoPlayerView videoView;

    private final View view;

    private boolean casting;

    public CastController(Activity activity, VideoPlayerView videoView, View view) {
        this.activity = activity;
        this.videoView = videoView;
        this.view = view;
    }

    /**
     * Starts the cast of the current video at playTime ms. When playing is true the device plays
     * it already and only the panel is shown again.
     */
    public void start(boolean playing, int playTime, AdUnitName adUnit) {
        view.setVisibility(View.VISIBLE);
        if (playing && casting) {
            return;
        }
        CommonBean bean = PlayerManager.getInstance().getCurrentBean();
        if (bean == null) {
            return;
        }
        casting = DLNAManager.getInstance().cast(bean.mDUrl, Math.max(playTime, 0));
    }

    public boolean isCasting() {
        return casting;
    }

    /** Pauses the device when it plays, plays it when paused. */
    public void togglePlay() {
        if (!casting) {
            return;
        }
        if (DLNAManager.getInstance().isPlaying()) {
            DLNAManager.getInstance().pause();
        } else {
            DLNAManager.getInstance().play();
        }
    }

    /** Seeks on the device; true when the device took the seek. */
    public boolean seekTo(int position) {
        return casting && DLNAManager.getInstance().seekTo(position);
    }

    /** The play position on the device in ms. */
    public int getPosition() {
        return casting ? DLNAManager.getInstance().getPosition() : 0;
    }

    /** Ends the cast and hides the panel. */
    public void stop() {
        if (casting) {
            DLNAManager.getInstance().stopCast();
            casting = false;
        }
        view.setVisibility(View.GONE);
    }

    public void release() {
        stop();
    }
}
