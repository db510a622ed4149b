/*
 * Draws a round play button from its fields: a full background ring, a progress arc that starts at
 * twelve o'clock and sweeps clockwise by progress/duration, and a centre mark picked by state. The
 * mark is two bars while playing, "!" on error and a triangle otherwise. Each setter and state
 * method stores its value and calls invalidate, so the next onDraw shows it.
 */
package com.melnodex.oldboy.ui.widget.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round audio button: a ring that fills as the track plays (progress of duration), with a play
 * mark when paused or stopped, a pause mark while playing and "!" after an error.
 */
public class CirclePlay extends View {
    private static final int STATE_STOPPED = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_ERROR = 3;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path path = new Path();
    /**
     * Zero or negative duration hides the progress arc.
     */
    private long duration;
    private long progress;
    /**
     * One of the four STATE_ values; STOPPED and PAUSED draw the same triangle.
     */
    private int state = STATE_STOPPED;

    public CirclePlay(Context context) {
        this(context, null);
    }

    public CirclePlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(0xFFDDDDDD);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(0xFFE8453C);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(0xFFE8453C);
        markPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The track's length, in the unit of setProgress.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    /**
     * How far the track has played, in the unit of setDuration.
     */
    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    public void play() {
        state = STATE_PLAYING;
        invalidate();
    }

    public void pause() {
        state = STATE_PAUSED;
        invalidate();
    }

    /**
     * Stopped: the play mark, the ring kept as it is.
     */
    public void stop() {
        state = STATE_STOPPED;
        invalidate();
    }

    /**
     * Back to the start: stopped with an empty ring.
     */
    public void reset() {
        // Progress is cleared before stop so its redraw shows an empty ring; duration is kept.
        progress = 0;
        stop();
    }

    public void error() {
        state = STATE_ERROR;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float c = size / 2;
        oval.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Skipping zero duration also keeps the division below from running with a zero divisor.
        if (duration > 0 && progress > 0) {
            // Progress is capped at duration, so the arc never passes a full circle; e.g. 30 of
            // 120 sweeps 360*30/120 = 90 degrees, from the top round to the right.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, duration) / duration, false, progressPaint);
        }
        // Marks are sized from r, a fifth of the side: a 100 px view gives r=20, so the marks are
        // 40 px tall.
        float r = size / 5;
        if (state == STATE_PLAYING) {
            // Each bar is r/2.5 wide, with its outer edge 0.7r from the centre; with r=20 and c=50
            // the bars run from 36 to 44 and from 56 to 64.
            float w = r / 2.5f;
            canvas.drawRect(c - r * 0.7f, c - r, c - r * 0.7f + w, c + r, markPaint);
            canvas.drawRect(c + r * 0.7f - w, c - r, c + r * 0.7f, c + r, markPaint);
        } else if (state == STATE_ERROR) {
            // The "!" is half the side tall and is centred vertically by shifting the baseline by
            // half of descent+ascent.
            markPaint.setTextSize(size / 2);
            canvas.drawText("!", c, c - (markPaint.descent() + markPaint.ascent()) / 2, markPaint);
        } else {
            path.reset();
            // Right-pointing triangle with its flat side 0.6r left of centre and its tip r right
            // of centre.
            path.moveTo(c - r * 0.6f, c - r);
            path.lineTo(c + r, c);
            path.lineTo(c - r * 0.6f, c + r);
            path.close();
            canvas.drawPath(path, markPaint);
        }
    }
}
