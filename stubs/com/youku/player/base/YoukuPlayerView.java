/* Plain stand-in for the Youku player SDK view (com.youku.player.base) over Android's MediaPlayer. A Youku video id cannot be resolved without Youku, so playYoukuVideo plays a url as given, or the id through the url pattern in the system property youku.video.url (e.g. "http://host/video/%s.mp4"); with neither, the listener gets onError. */
package com.youku.player.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;

public class YoukuPlayerView extends FrameLayout implements SurfaceHolder.Callback {
    public static final String URL_PATTERN_PROPERTY = "youku.video.url";
    private static final int PROGRESS_MS = 500;

    private final SurfaceView surfaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                if (listener != null) {
                    listener.onCurrentPositionChanged(player.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_MS);
            }
        }
    };
    private Activity activity;
    private PlayerListener listener;
    private MediaPlayer player;
    private SurfaceHolder holder;
    private boolean prepared;
    private boolean fullScreen;

    public YoukuPlayerView(Context context) {
        this(context, null);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        getViewTreeObserver().addOnGlobalLayoutListener(new YoukuPlayerViewLayoutListener(this));
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** Plays a url as given, or a video id through the url pattern property. */
    public void playYoukuVideo(String vid) {
        String url = null;
        if (vid != null && vid.contains("://")) {
            url = vid;
        } else if (vid != null && !vid.isEmpty() && System.getProperty(URL_PATTERN_PROPERTY) != null) {
            url = String.format(System.getProperty(URL_PATTERN_PROPERTY), vid);
        }
        if (url == null) {
            if (listener != null) {
                listener.onError(-1, "no source for video " + vid);
            }
            return;
        }
        releasePlayer();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
        if (holder != null) {
            player.setDisplay(holder);
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            if (listener != null) {
                listener.onRealVideoStart();
            }
            handler.post(progressTick);
        });
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTick);
            if (listener != null) {
                listener.onComplete();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(progressTick);
            if (listener != null) {
                listener.onError(what, "play error " + what + "/" + extra);
            }
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                listener.onError(-1, String.valueOf(e.getMessage()));
            }
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            handler.removeCallbacks(progressTick);
        }
    }

    public void start() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            handler.post(progressTick);
        }
    }

    public void stop() {
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
        handler.removeCallbacks(progressTick);
    }

    public void seekTo(int positionMs) {
        if (player != null && prepared) {
            player.seekTo(positionMs);
        }
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void goFullScreen() {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        fullScreen = true;
    }

    public void goSmallScreen() {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        fullScreen = false;
    }

    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder h) {
        holder = h;
        if (player != null) {
            player.setDisplay(h);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder h) {
        holder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
