/*
 * Wraps the Youku SDK's YoukuPlayerView in a black FrameLayout, with a back label at the top start
 * and a full-screen toggle label at the bottom end, and forwards SDK events to one
 * PlayerUiListener. init must be called with the activity before playback, because it attaches the
 * view and installs the SDK listener that feeds playProgress. Taps on the video toggle pause and
 * set pausedByUser, which resume() checks. Full screen saves the view's layout height before
 * replacing it, and exitFullScreen restores it.
 */
package com.melnodex.oldboy.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.player.base.PlayerListener;
import com.youku.player.base.YoukuPlayerView;

/**
 * The Youku player as the app uses it: the SDK's YoukuPlayerView with a back button, a
 * full-screen button and tap-to-pause, reporting to one PlayerUiListener. Full screen turns the
 * activity to landscape and lets the view fill its parent; exitFullScreen undoes both.
 */
public class SimpleYoukuPlayer extends FrameLayout {

    private YoukuPlayerView playerView;
    private TextView fullScreenBtn;
    private PlayerUiListener uiListener;
    /**
     * The height that exitFullScreen restores; it stays WRAP_CONTENT until enterFullScreen records
     * the real one.
     */
    private int smallHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * The last position in ms from the SDK: 0 after play(), the duration after completion.
     * getPlayProgress returns it without asking the SDK.
     */
    private int playProgress;
    /**
     * Set only by a tap that pauses, cleared by a tap that resumes or by play(), so pause() from
     * the activity leaves it false.
     */
    private boolean pausedByUser;

    public SimpleYoukuPlayer(Context context) {
        this(context, null);
    }

    public SimpleYoukuPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        playerView = new YoukuPlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
            }
        });

        // Converts 10 dp to pixels, for example 30 px at density 3.0.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        TextView backBtn = new TextView(context);
        backBtn.setText("<");
        backBtn.setTextColor(Color.WHITE);
        backBtn.setTextSize(20);
        backBtn.setPadding(pad, pad, pad, pad);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiListener != null) {
                    uiListener.onBackClick();
                }
            }
        });
        addView(backBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        fullScreenBtn = new TextView(context);
        fullScreenBtn.setText("全屏");
        fullScreenBtn.setTextColor(Color.WHITE);
        fullScreenBtn.setPadding(pad, pad, pad, pad);
        fullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle asks the SDK for its full-screen state instead of keeping a local
                // flag.
                if (isFullScreen()) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
            }
        });
        addView(fullScreenBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public void init(Activity activity) {
        playerView.attachActivity(activity);
        playerView.setPlayerListener(new PlayerListener() {
            @Override
            public void onRealVideoStart() {
                if (uiListener != null) {
                    uiListener.onPlayStart();
                }
            }

            @Override
            public void onCurrentPositionChanged(int positionMs) {
                // Stored before the listener is told, so getPlayProgress already matches the
                // reported value.
                playProgress = positionMs;
                if (uiListener != null) {
                    uiListener.onProgress(positionMs);
                }
            }

            @Override
            public void onComplete() {
                // On completion the progress is pinned to the duration, so getPlayProgress reports
                // the end.
                playProgress = playerView.getDuration();
                if (uiListener != null) {
                    uiListener.onComplete();
                }
            }
        });
    }

    public void setUiListener(PlayerUiListener uiListener) {
        this.uiListener = uiListener;
    }

    public void play(String vid) {
        // Both are reset so that the progress and the user pause of the previous video do not
        // carry over.
        playProgress = 0;
        pausedByUser = false;
        playerView.playYoukuVideo(vid);
    }

    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    public void pause() {
        playerView.pause();
    }

    /**
     * Goes on after the activity comes back, unless the user had paused the video.
     */
    public void resume() {
        if (!pausedByUser) {
            playerView.start();
        }
    }

    public void stop() {
        playerView.stop();
    }

    public void release() {
        playerView.release();
    }

    public int getDuration() {
        return playerView.getDuration();
    }

    /**
     * How far the video has played, in ms.
     */
    public int getPlayProgress() {
        return playProgress;
    }

    public boolean isFullScreen() {
        return playerView.isFullScreen();
    }

    public void exitFullScreen() {
        playerView.goSmallScreen();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // If enterFullScreen never ran, this sets the height to WRAP_CONTENT.
            lp.height = smallHeight;
            setLayoutParams(lp);
        }
        fullScreenBtn.setText("全屏");
    }

    private void enterFullScreen() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // The current height is saved before it is replaced with MATCH_PARENT, so the view can
            // shrink back later.
            smallHeight = lp.height;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
        playerView.goFullScreen();
        fullScreenBtn.setText("退出全屏");
    }

    private void togglePause() {
        if (playerView.isPlaying()) {
            pausedByUser = true;
            playerView.pause();
            if (uiListener != null) {
                uiListener.onPlayPause();
            }
        } else if (pausedByUser) {
            pausedByUser = false;
            playerView.start();
            if (uiListener != null) {
                uiListener.onPlayResume();
            }
        }
    }
}
