/*
 * Draws a circular progress ring with a label in its centre. setProgress clamps the value and
 * setDonut_progress replaces the label, and each calls invalidate so onDraw repaints. onDraw fits
 * a square, sized by the view's shorter side, into the top-left corner. It draws a full background
 * ring, then the finished arc clockwise from the top, then the label followed by "%".
 */
package com.melnodex.oldboy.ui.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A donut: a grey ring whose finished part (0 .. 100) is coloured, with a text in the middle
 * shown as "text%".
 */
public class DonutProgress extends View {
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private String text = "0";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are given in dp and converted to pixels, so a 4 dp stroke is 8 px at
        // density 2.
        float density = context.getResources().getDisplayMetrics().density;
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(4 * density);
        unfinishedPaint.setColor(0xFFE0E0E0);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(4 * density);
        finishedPaint.setColor(0xFFE8453C);
        textPaint.setColor(0xFFE8453C);
        // scaledDensity also follows the user's font-size setting, unlike density.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param progress 0 .. 100
     */
    public void setProgress(float progress) {
        // Out-of-range values are pinned, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * The number written in the middle (a "%" follows it).
     */
    public void setDonut_progress(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = finishedPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The stroke is centred on the oval's edge, so the oval is inset by half a stroke to keep
        // the ring inside the view: size 100 with an 8 px stroke gives an oval from 4 to 96.
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        canvas.drawArc(oval, 0, 360, false, unfinishedPaint);
        // -90 degrees is twelve o'clock; progress 25 sweeps 360 * 25 / 100 = 90 degrees, a quarter
        // turn clockwise.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, finishedPaint);
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs
        // vertically; for size 100, ascent -11 and descent 3, y = 50 + 4 = 54.
        float y = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text + "%", size / 2, y, textPaint);
    }
}
