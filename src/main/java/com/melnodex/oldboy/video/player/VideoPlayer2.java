package com.melnodex.oldboy.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A video player that is also the view it draws into. The controllers place the video view inside
 * it with RelativeLayout margins (full size, or shrunk beside the controls).
 */
public abstract class VideoPlayer2 extends RelativeLayout implements VideoPlayer {

    public VideoPlayer2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view the video is drawn in, or null before it exists. */
    public abstract View getVideoView();

    /** True when the video view may be resized with an animation. */
    public abstract boolean supportsAnimation();

    public abstract int getOriTopMargin();

    public abstract int getOriLeftMargin();

    /** Plays the current video again from its start. */
    public abstract void replay();

    /** Stops local playback while the video plays on a cast device. */
    public abstract void pauseForCast();

    /** Goes on playing locally after casting ended. */
    public abstract void resumeAfterCast();
}
