/*
 * Base FrameLayout for video controllers that binds a subclass's layout and mirrors a
 * VideoPlayer2's position onto a thumb, start button, seek bar and time labels. inflateLayout or
 * onFinishInflate binds the views; until then formatTime has no formatter. A showing flag gates
 * the updates: hideDelayed sets it and refreshes progress once, then posts hideRunnable to clear
 * it after the delay, and hideControls also cancels the pending progress tick. progressRunnable
 * reposts itself about once per second, but only while the controls show, the user is not seeking
 * and the player is playing. setVideoPlayer must be called before stopAndUpdate or a progress
 * tick, since both call the player without a null check.
 */
package com.melnodex.oldboy.video.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.video.player.VideoControllerView;
import com.melnodex.oldboy.video.player.VideoPlayer2;

import java.util.Formatter;
import java.util.Locale;

/**
 * 视频播放中的基本控制方法
 */
public abstract class BaseVideoController extends FrameLayout implements VideoControllerView {

    private static final int DEFAULT_HIDE_DELAY = 3000;
    /**
     * True between hideDelayed and hideControls; once it is false, progressRunnable stops
     * reposting itself.
     */
    private boolean showing;

    private Context context;
    private View rootView;

    private ImageView thumbView;
    private ImageButton playButton;
    private ProgressBar progressBar;
    TextView currentTime;
    private TextView totalTime;
    /**
     * Null until setVideoPlayer is called; while it is null, updateProgress returns 0 without
     * touching any view.
     */
    VideoPlayer2 videoPlayer;
    /**
     * formatter writes into this builder, so formatTime clears it before each call; both are
     * created in bindViews.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    final Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            int pos = updateProgress();
            if (!userSeeking && showing && videoPlayer.isPlaying()) {
                // The delay lines the next tick up with the next whole second of playback: at pos
                // 12,345 ms it waits 1000 - 345 = 655 ms, so the label changes right as the second
                // turns over.
                postDelayed(progressRunnable, 1000 - (pos % 1000));
            }
        }
    };

    /**
     * While true, updateProgress leaves the bar and labels alone and returns 0, and
     * progressRunnable stops reposting.
     */
    boolean userSeeking = false;

    private final View.OnClickListener playClickListener = new PlayClickListener(this);
    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekListener(this);

    public BaseVideoController(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // rootView is still this unless inflateLayout has replaced it, so a controller declared in
        // XML binds its own children here.
        if (rootView != null)
            bindViews(rootView);
    }

    public void setVideoPlayer(VideoPlayer2 videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public abstract int getLayoutId();

    final void stopAndUpdate() {
        // Prepares the player first, so the button then reflects the player's isPlaying state
        // after that call.
        videoPlayer.prepare();
        updatePlayButton();
    }

    final int updateProgress() {
        if (videoPlayer == null || userSeeking) return 0;
        int position = videoPlayer.getPlayProgress();
        int duration = videoPlayer.getDuration();
        if (progressBar != null && duration > 0) {
            // Scales to the 0..1000 range set in bindViews: 30,000 ms of 120,000 gives 250. The
            // long math keeps 1000 * position from overflowing, which in int would happen past
            // about 2,147,483 ms.
            long pos = 1000L * position / duration;
            progressBar.setProgress((int) pos);
        }
        if (totalTime != null) {
            totalTime.setText(formatTime(duration));
        }

        if (currentTime != null) {
            currentTime.setText(formatTime(position));
        }

        return position;
    }

    private void updatePlayButton() {
        if (rootView == null || playButton == null) return;
        // Both branches set the same drawable; only visibility differs, with the button hidden
        // while playing and shown otherwise.
        if (videoPlayer.isPlaying()) {
            playButton.setImageResource(R.drawable.icon_mv_post_data_start);
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setImageResource(R.drawable.icon_mv_post_data_start);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only clears the flag and stops the progress tick; no view is hidden here.
     */
    public void hideControls() {
        if (!showing) return;
        removeCallbacks(progressRunnable);
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Any pending hide is cancelled either way, so each call restarts the timer; a delay of 0
     * leaves the controls showing with no auto-hide.
     */
    public void hideDelayed(int delay) {
        if (!showing) {
            updateProgress();
            showing = true;
        }
        removeCallbacks(hideRunnable);
        if (delay != 0) {
            postDelayed(hideRunnable, delay);
        }
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Defaults to the controller itself, so onFinishInflate can bind children declared inside
        // it.
        rootView = this;
    }

    protected View inflateLayout() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller has to attach the returned view; bindViews then
        // rebinds every field to this new tree.
        rootView = inflater.inflate(getLayoutId(), null);
        bindViews(rootView);

        return rootView;
    }

    /**
     * Splits milliseconds into h:mm:ss or mm:ss and drops the sub-second part: 3,725,000 ms gives
     * 3725 s, which prints as 1:02:05, and 65,000 ms prints as 01:05.
     */
    final String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Any lookup may return null if the layout lacks that id, and each later use checks for null.
     * Only a SeekBar gets the seek listener; a plain ProgressBar only shows progress.
     */
    private void bindViews(View rootView) {

        context.getResources();

        thumbView = (ImageView) rootView.findViewById(R.id.thumb);
        playButton = (ImageButton) rootView.findViewById(R.id.start);
        if (playButton != null) {
            playButton.requestFocus();
            playButton.setOnClickListener(playClickListener);
        }

        progressBar = (ProgressBar) rootView.findViewById(R.id.bottom_seek_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            progressBar.setMax(1000);
        }

        currentTime = (TextView) rootView.findViewById(R.id.current);
        totalTime = (TextView) rootView.findViewById(R.id.total);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

}
